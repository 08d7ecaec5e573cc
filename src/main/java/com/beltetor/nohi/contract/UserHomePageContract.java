/*
 * Declares the home-page view and presenter pair. The presenter loads profile info and video-time
 * lists, uploads a recorded video, opens recording and registers a receiver for published videos.
 * The view gets a callback for each of these results, and the presenter is typed to this View
 * through BaseSimplePresenter.
 */
package com.beltetor.nohi.contract;

import android.content.Context;

import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.response.UserHomePageResult;
import com.beltetor.nohi.module.response.UserVideoResult;

public interface UserHomePageContract {
    interface View extends IView {
        void onSuccessUserHomePageInfo(UserHomePageResult userHomePageInfo);
        /**
         * Each progress report is paired with the local path of the file being uploaded.
         */
        void onVideoHiProgress(int progress, String videoFilePath);
        void onVideoUpLoadFailure();
        void onSuccessHiVideo();
        void onReceiveVideo(VideoPublishManager videoPublishManager);
        void onSuccessApiVideoTime(UserVideoResult userVideoTime);
        void onSuccessRegisterVideoTimeDelete();
    }

    interface Presenter extends BaseSimplePresenter<View> {
        void onUserHomePageInfo();
        /**
         * The publish type picks which kind of video-time list is requested.
         */
        void onApiVideoTime(int publishType);
        void uploadVideoHi(VideoPublishManager videoRecordResult);
        void openIntroVideoRecord(Context context);
        void registerVideoPublishReceiver();
    }
}
