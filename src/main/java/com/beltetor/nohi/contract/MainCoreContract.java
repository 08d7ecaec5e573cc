package com.beltetor.nohi.contract;

import android.app.Activity;
import android.content.Context;

import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;

/**
 * <p>基础的首页</p>
 **/

public interface MainCoreContract {
    /**
     * MainView
     */
    interface View extends IView {

        /**
         * 强制下线
         */
        void onLogout();

        /**
         * 展示底部bottom message
         */
        void onSuccessShowFirstRecord();

        /**
         * 上传视频成功
         */
        void onSuccessUploadVideo();

        /** A failed upload: the uploading state ends, and nothing is taken as sent. */
        void onFailureUploadVideo();

        /**
         * 更新未读信息数量
         *
         * @param unReadCount 未读信息数量
         */
        void onUnreadTotal(int unReadCount);

        /**
         * 展示视频的上传进度
         *
         * @param progress  进度
         * @param videoPath 视频路径
         */
        void onVideoProgress(int progress, String videoPath);


    }


    /**
     * Presenter
     */
    interface Presenter extends BaseSimplePresenter<View> {

        /**
         * 获取Publish的config信息
         */
        void getPublishConfig();

        /**
         * 注册重复的事件，该重复的事件的接口可能会在轨迹界面，视频列表界面两个界面调用
         */
        void registerFirstRecordStatus();


        /**
         * 注册时光视频事件
         */
        void registerMainResponseVideoEvent();

        /**
         * 处理打开最新的回应消息
         */
        void registerOpenConversationFragment(Activity activity);

        /**
         * 界面回应的视频
         */
        void uploadVideoGreeting(VideoPublishManager videoPublishManager, int entranceType, int sourceBlindGameId);

        /**
         * 界面安抚视频
         */
        void uploadVideoTime(VideoPublishManager videoPublishManager);

        /**
         * 预备第三方推送
         */
        void prepareThirdPushToken(Context context);

        /**
         * 注册公用的
         * 音视频上传
         * 腾讯 IM 的消息提醒
         * 注册TIMSDK监听器 未读/刷新Token/监听H5数据
         * 未读
         */
        void registerTIM(Activity activity);


        /**
         * 未读 NoticesManager
         */
        void registerUnReadNotices();
        /**
         * 刷新Token
         */
        void registerApiRefreshToken();

        /**
         * 未读信息通信RxBus
         */
        void registerUnread();

        /**
         * 这里不是单例单位，务必在同一个界面，注册一次
         */
        void registerVideoPublishReceiver(Context context);

        /**
         * 打开视频录制--拍摄
         */
        void onOpenRecordShootingActivity(Activity activity);

        /**
         * 打开视频录制--时光
         */
        void onOpenRecordTimeVideoActivity(Context context);
    }
}
