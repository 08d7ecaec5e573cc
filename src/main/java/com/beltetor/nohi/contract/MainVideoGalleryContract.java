/*
 * Pairs the main video gallery with its presenter. The presenter loads gallery data, which arrives
 * as a NoHiMainInfoResult list, and registers listeners for bottom-tab switching, gallery refresh
 * and token refresh. It sends say-no and chat-eligibility checks; the chat check's result arrives
 * wrapped in BaseResult. It also opens recording with a page type and bottom position. Only
 * getSPUtilsMap returns a value directly, a string-to-string Map.
 */
package com.beltetor.nohi.contract;

import android.content.Context;
import android.widget.TextView;

import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.response.BaseResult;
import com.beltetor.nohi.module.response.NoHiMainInfoResult;
import com.beltetor.nohi.module.response.VideoIsUseResult;

import java.util.List;
import java.util.Map;

/**
 * <p>视频画廊</p>
 **/

public interface MainVideoGalleryContract {
    /**
     * MainView
     */
    interface View extends IView {


        /**
         * 转头界面 成功切换
         */
        void onSuccessRegisterMainBottomSwitch(int type);

        /**
         * 刷新 画廊数据
         */
        void onSuccessVideoGallery(List<NoHiMainInfoResult> noHiMainInfoResults);


        /**
         * 说不成功
         */
        void onSuccessApiMainSayNo();


        /**
         * 聊天判断
         */
        void onSuccessApiVideoIsUser(BaseResult<VideoIsUseResult> isUseResult);
    }

    /**
     * Presenter
     */
    interface Presenter extends BaseSimplePresenter<View> {
        /**
         * 注册监听底部找附近发送联系人SimpleTip
         */
        void registerMainBottomSwitch();

        /**
         * 刷新画廊
         */
        void registerRefreshGallery();

        /**
         * 视频 画廊 数据
         */
        void galleryVideoList();


        /**
         * 说不请求
         */
        void onApiMainSayNo();

        /**
         * 延时重试
         */
        void registerRefreshToken();

        /**
         * 聊天
         */
        void onApiVideoIsUser(int visitedUserId);

        /**
         * 打开记录娃娃视频的界面
         */
        void onOpenRecordHiVideoActivity(Context context, int pageType, int bottomPosition);

        /**
         * 反馈map  去重
         */
        void onMapDuplicateRemoval(NoHiMainInfoResult noHiMainInfoResult);


        /**
         * 检查SP
         */
        Map<String, String> getSPUtilsMap();


        /**
         * Receives a TextView directly instead of reporting through a View callback.
         */
        void debugInfo(TextView tvDebug);
    }
}
