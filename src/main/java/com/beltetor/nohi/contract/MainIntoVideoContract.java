/*
 * Pairs the video page with its presenter. Each request has a matching view callback: heartbeat
 * and detail are keyed by video id, and say-no takes the whole UserVideoBean. Recorded greetings
 * arrive through the registered publish receiver.
 */
package com.beltetor.nohi.contract;

import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.response.UserHeartBeat;
import com.beltetor.nohi.module.response.UserVideoBean;

public interface MainIntoVideoContract {
    /**
     * MainView
     */
    interface View extends IView {

        /**
         * 视频接收视频打招呼
         */
        void onReceiveVideo(VideoPublishManager videoPublishManager);

        /**
         * 说不
         */
        void onSuccessApiMainIndexSayNo();


        /**
         * 心跳返回
         */
        void onSuccessApiVideoHeartBeat(UserHeartBeat userHeartBeat);

        /**
         * Receives the detail fetched by onApiVideoDetailData as a UserVideoBean, the same type
         * that say-no takes as input.
         */
        void onSuccessApiVideoDetailData(UserVideoBean userVideoBean);
    }


    /**
     * Presenter
     */
    interface Presenter extends BaseSimplePresenter<View> {
        /**
         * 注册自定义视频监听器
         */
        void registerVideoPublishReceiver();

        /**
         * 说不
         */
        void onApiMainIndexSayNo(UserVideoBean userVideoBean);

        /**
         * 心跳
         */
        void onApiVideoHeartBeat(int videoId);

        /**
         * 当前视频详情
         */
        void onApiVideoDetailData(int videoId);


    }
}
