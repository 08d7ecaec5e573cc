package com.beltetor.nohi.contract;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.module.request.RequestReportUpload;

/**
 * @Description 举报细节契约类
 */

public interface ReportDetailContract {

    /**
     * View
     */
    interface View extends IView {

        /**
         * 上传成功后展示图片；path 是 uploadImageFiles 传入的本地图片路径
         */
        void onSuccessImage(String path, String imageUrl);

        /**
         * 举报成功
         */
        void onSuccessReportUpload(String message);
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
         * 举报
         */
        void report(RequestReportUpload requestReportUpload);
    }
}
