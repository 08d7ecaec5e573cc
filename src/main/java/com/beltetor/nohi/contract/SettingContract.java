/*
 * Pairs a settings view, which receives the notification on/off state and a logout-success
 * callback, with a presenter that opens notification settings for a Context and requests logout.
 */
package com.beltetor.nohi.contract;

import android.content.Context;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;

public interface SettingContract {
    interface View extends IView {
        void onNotificationLocal(boolean enabled);

        void onSuccessUserLogout();
    }
    interface Presenter extends BaseSimplePresenter<View> {
        void startNotificationSetting(Context context);

        void onApiUserLogout();
    }
}
