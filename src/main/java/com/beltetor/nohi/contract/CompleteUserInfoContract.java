/*
 * Pairs the profile-completion screen with its presenter. The presenter asks for album permission
 * through OnPermissionsListener, opens the album, uploads an image from a local path and sends
 * sex, nickname and birthday. The view hears back through onSuccessComplete and the head-image
 * callbacks. An upload ends either with a URL or with a bare failure that carries no reason.
 */
package com.beltetor.nohi.contract;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.listener.OnPermissionsListener;

/**
 * @Description<p>补全用户资料</p>
 */
public interface CompleteUserInfoContract {
    /**
     * View
     */
    interface View extends IView {
        /**
         * 通知补全信息成功 成功登录
         */
        void onSuccessComplete();

        /**
         * 成功上传头像
         */
        void onSuccessHeadUrl(String headUrl);

        /**
         * 上传头像失败
         */
        void onFailureHeadUrl();
    }

    /**
     * Presenter
     */
    interface Presenter extends BaseSimplePresenter<View> {
        void onCreateView(Context context);

        /**
         * API更新用户资料
         *
         * @param sex      性别
         * @param nickname 昵称
         * @param birthday 生日
         */
        void updateUserInfo(int sex, String nickname, String birthday);

        /**
         * 获取相册权限
         *
         * @param activity 传入acitity 方便权限申请弹窗 回调
         */
        void verifyAlbumPermissions(AppCompatActivity activity, OnPermissionsListener listener);

        /**
         * 开启相册
         */
        void openAlum(AppCompatActivity activity);

        /**
         * 上传头像
         */
        void updateHeadImage(Context context, String localPath);

        /**
         * Takes no parameters, so the presenter has to find the token to refresh on its own.
         */
        void refreshToken();

    }
}
