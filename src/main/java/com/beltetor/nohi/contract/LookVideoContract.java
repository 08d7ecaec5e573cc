/*
 * Pairs the video-viewing screen with its presenter. The presenter opens recording and registers a
 * publish receiver, whose result reaches onReceiveVideo as a VideoPublishManager. It also deletes
 * or ends intention videos by id. Video-info loading reports failure with a message string and
 * success with a LookVideoResult.
 */
package com.beltetor.nohi.contract;

import android.content.Context;

import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.response.LookVideoResult;

/**
 * Deletion takes a reason along with the video id, while ending a video needs only the id.
 */
public interface LookVideoContract {
    /**
     * MainView
     */
    interface View extends IView {
        /**
         * 获取视频信息错误回调
         */
        void onFailureVideoInfo(String message);

        /**
         * 获取视频信息成功回调
         */
        void onSuccessVideoInfo(LookVideoResult response);

        /**
         * 接收视频信息完成回调
         */
        void onReceiveVideo(VideoPublishManager videoPublishManager);


        /**
         * 删除意向视频成功
         */
        void onSuccessApiVideoDelete(String message);


        /**
         * 视频录制完成是否审核
         */
        void onSuccessHiVideo();

        /**
         * 意向视频通过或拒绝后刷新当前界面
         */
        void onSuccessApiVideoSetEnd();
    }


    /**
     * Presenter
     */
    interface Presenter extends BaseSimplePresenter<View> {
        /**
         * 娃娃视频，打开录制时光或者录制视频界面
         */
        void openIntroVideoRecord(Context context);

        /**
         * 注册自定义视频监听器
         */
        void registerVideoPublishReceiver();


        /**
         * 意向视频删除
         */
        void onApiVideoDelete(int videoId, String reason);


        /**
         * 意向 拒绝 允许
         */
        void onApiVideoSetEnd(int videoId);

    }
}
