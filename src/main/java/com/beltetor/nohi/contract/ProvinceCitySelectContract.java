/*
 * Province and city picker contract with no members beyond the base view and presenter types.
 */
package com.beltetor.nohi.contract;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;

/**
 * <p>省市选择</p>
 */
public interface ProvinceCitySelectContract {

    interface View extends IView {

    }

    interface Presenter extends BaseSimplePresenter<View> {

    }

}
