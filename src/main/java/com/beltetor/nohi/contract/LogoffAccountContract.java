package com.beltetor.nohi.contract;

import android.app.Activity;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;

/**
 * @Description 注销账号
 */

public interface LogoffAccountContract {

    /**
     * View
     */
    interface View extends IView {

        /**
         * 获取验证码展示验证码
         */
        void onSuccessSmsCode();

    }

    /**
     * Presenter
     */
    interface Presenter extends BaseSimplePresenter<View> {
        /**
         * 获取验证码
         */
        void sendSmsCode(String phoneNumber);


        /**
         * 注销
         */
        void logoffAccount(Activity activity, String code);
    }
}
