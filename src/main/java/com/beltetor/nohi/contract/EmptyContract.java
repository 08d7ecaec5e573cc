/*
 * Contract with no members of its own, for screens that need only the base types.
 */
package com.beltetor.nohi.contract;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;

public interface EmptyContract {

    interface View extends IView {
    }

    interface Presenter extends BaseSimplePresenter<View> {
    }
}
