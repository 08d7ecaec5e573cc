package com.beltetor.nohi.contract;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.entity.UserEntity;

/**
 * <p>登录模块的结构</p>
 **/
public interface LoginCoreContract {
    /**
     * View
     */
    interface View extends IView {
        /**
         * 登录成功，回调方法
         */
        void onLoginSuccess(UserEntity userEntity);

        /**
         * 成功获取验证码
         */
        void onSuccessSmsCode();

        /**
         * 授予权限 不再详细进行索权了
         */
        void onSuccessVerifyPermissions();

        /**
         * 拒绝权限，再次回调
         */
        void onFailureVerifyPermissions();

    }

    /**
     * Presenter
     */
    interface Presenter extends BaseSimplePresenter<View> {
        /**
         * 通过微信登录
         *
         * @param activity 回调需要的activity
         */
        void loginWeChatAuth(Activity activity);

        /**
         * 权限询问
         */
        void verifyPermissions(AppCompatActivity activity);

        /**
         * 密码和手机号登录
         */
        void loginOnPass(Activity activity);

        /**
         * API 验证手机号和密码登录
         */
        void apiLoginOnPass(Activity activity, String phoneNumber, String password);

        /**
         * 手机号验证码登录
         *
         * @param phoneNumber 手机号
         * @param smsCode     短信验证码
         */
        void loginMobileSms(String phoneNumber, String smsCode);

        /**
         * 发送验证码信息
         *
         * @param phone    手机号
         * @param codeType 验证码类型
         */
        void sendSmsCode(String phone, String codeType);

        /**
         * <p>绑定 手机号</p>
         *
         * @param openId  OPENID (微信唯一标识)
         * @param smsCode 短信验证码
         */
        void bindMobile(String openId, String smsCode);

        /**
         * <p>发送用户绑定手机验证码</p>
         */
        void sendBindSmsCode(String phone);
    }
}
