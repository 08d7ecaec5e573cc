/*
 * Presenter with no behaviour, for screens whose contract needs one but has nothing to present.
 */
package com.beltetor.nohi.presenter;

import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.contract.EmptyContract;

public class EmptyPresenter extends BasePresenter<EmptyContract.View> implements EmptyContract.Presenter{
    @Override
    public void onPresenterCreated() {

    }

    @Override
    public void onPresenterDestroy() {

    }
}
