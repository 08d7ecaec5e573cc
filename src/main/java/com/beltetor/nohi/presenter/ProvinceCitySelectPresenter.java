/*
 * Presenter with empty lifecycle hooks and no requests; it only binds ProvinceCitySelectContract's
 * view type to BasePresenter.
 */
package com.beltetor.nohi.presenter;

import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.ProvinceCitySelectContract;

public class ProvinceCitySelectPresenter extends BasePresenter<ProvinceCitySelectContract.View> implements ProvinceCitySelectContract.Presenter {


    @Override
    public void onPresenterCreated() {
    }

    @Override
    public void onPresenterDestroy() {

    }

}
