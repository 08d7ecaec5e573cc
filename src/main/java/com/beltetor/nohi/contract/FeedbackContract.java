package com.beltetor.nohi.contract;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.module.request.RequestFeedBack;

/**
 * @Description 反馈界面的契约类，内部主要是View和Presenter
 */

public interface FeedbackContract {
    /**
     * View
     */
    interface View extends IView {
        /**
         * 图片上传成功，回调方法
         *
         * @param path     上传的本地图片路径（uploadImageFiles 传入的那个）
         * @param imageUrl 图片的URL
         */
        void onSuccessImage(String path, String imageUrl);


        /**
         * 反馈成功，回调方法
         */
        void onSuccessFeedBack();
    }

    /**
     * Presenter
     */
    interface Presenter extends BaseSimplePresenter<View> {
        /**
         * 验证权限
         *
         * @param activity                回调需要的activity
         * @param onPermissionsListener 权限回调接口，分为成功和失败
         */
        void verifyAlbumPermissions(AppCompatActivity activity, OnPermissionsListener onPermissionsListener);

        /**
         * 打开相册
         */
        void openAlbum(AppCompatActivity activity);

        /**
         * 上传图片
         */
        void uploadImageFiles(Context context, String path);

        /**
         * 帮助反馈
         */
        void onApiFeedBack(RxAppCompatActivity activity, RequestFeedBack requestFeedBack);
    }
}
