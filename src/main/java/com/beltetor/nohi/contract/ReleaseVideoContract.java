/*
 * Video release contract with no members beyond the base view and presenter types.
 */
package com.beltetor.nohi.contract;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;

public interface ReleaseVideoContract {
    /**
     * MainView
     */
    interface View extends IView {
    }

    /**
     * Presenter
     */
    interface Presenter extends BaseSimplePresenter<View> {
    }
}
