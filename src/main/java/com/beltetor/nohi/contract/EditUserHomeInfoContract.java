/*
 * Pairs the profile-editing screen with its presenter. The presenter loads user info, sends edits
 * tagged with a request code, listens for a changed nickname and a picked province and city, and
 * handles the camera, the album and the head-image upload. Each outcome comes back through its own
 * view callback. settingInfoOnCreate takes both a Context and an RxAppCompatActivity, the
 * RxLifecycle activity type.
 */
package com.beltetor.nohi.contract;

import android.content.Context;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.event.ProvinceCitySelectEvent;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.module.response.UserEditResult;
import com.beltetor.nohi.module.response.UserInfoResult;

/**
 * <p>编辑资料</p>
 */
public interface EditUserHomeInfoContract {

    /**
     * Each callback matches one presenter action: user info loaded, nickname changed, province and
     * city chosen, or the head upload ending with a URL or a failure.
     */
    interface View extends IView {
        /**
         * 请求用户信息返回
         */
        void onSuccessApiUserGetInfo(UserInfoResult userInfoResult);

        /**
         * 注册修改用户昵称
         */
        void onRegisterEditUserName(String userName);

        /**
         * 注册省市
         */
        void onSuccessRegisterProvinceCityEvent(ProvinceCitySelectEvent provinceCitySelectEvent);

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
     * Album, camera and permission calls take no activity here, unlike the profile-completion
     * contract; settingInfoOnCreate is the only method that receives one.
     */
    interface Presenter extends BaseSimplePresenter<View> {

        /**
         * 设置用户信息
         */
        void settingInfoOnCreate(Context context, RxAppCompatActivity activity);

        /**
         * 用户信息请求
         */
        void onApiUserGetInfo();

        /**
         * 编辑资料
         */
        void onApiUserEdit(UserEditResult userEditResult, int requestCode);

        /**
         * 注册Rxbus 监听EditUserNameActivity 用户修改名字
         */
        void registerGetUserInfoName();


        /**
         * 注册省市返回Rxbus
         */
        void registerProvinceCityEvent();

        /**
         * 获取相册权限
         */
        void verifyAlbumPermissions(OnPermissionsListener onPermissionsListener);

        /**
         * 调用相机
         */
        void openCamera();

        /**
         * 开启相册
         */
        void openAlum();

        /**
         * 上传头像
         */
        void onUpLoadHeardUrl(Context context, String headUrl);
    }

}
