/*
 * Settings contract. Both presenter methods return their results directly: a privacy-permission
 * list built from a Context, and an Intent for app settings. The view gets logout and write-off
 * outcomes through callbacks instead.
 */
package com.beltetor.nohi.contract;

import android.content.Context;
import android.content.Intent;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.event.PrivatePermissionEvent;

import java.util.List;

/**
 * @Description 设置的契约类，内部主要是View和Presenter
 */

public interface HelpFeedbackContract {
    /**
     * View
     */
    interface View extends IView {
        void onSuccessLogout();

        void onSuccessApiWriteOff();
    }

    /**
     * Presenter
     */
    interface Presenter extends BaseSimplePresenter<View> {
        /**
         * 初始化数据
         */
        List<PrivatePermissionEvent> initDataPrivatePermission(Context context);

        /**
         * 设置页面 APP设置
         */
        Intent startAppNoHiSettingIntent();

    }
}
