/*
 * Pairs the message list and chat screens with one presenter. The presenter resolves another
 * user's id from a string, pages the received-Hi list, and drops heartbeats for one user, either
 * from a profile or from the message list. It tracks the long-pressed conversation by position and
 * asks for audio, capture and album permissions through OnPermissionsListener. Results return to
 * the view as an int user id, a UserVideoResult page, a heartbeat-removed signal or a notice
 * count.
 */
package com.beltetor.nohi.contract;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.beltetor.nohi.base.BaseSimplePresenter;
import com.beltetor.nohi.base.IView;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.module.response.UserVideoResult;

/**
 * @Description <p>信息 用户和个人页面交互中心</p>
 */

public interface MessageChatContract {

    /**
     * User ids arrive here as an int, although the presenter takes them as strings.
     */
    interface View extends IView {

        /**
         * 信息列表 获取 UserId成功回调
         */
        void onSuccessGetUserId(int userId);

        /**
         * 结果回调
         */
        void onSuccessReceivedHiList(UserVideoResult data);

        /**
         * 刷新自己的数据 取消用户 录制的视频
         */
        void onSuccessRemoveHeartBeat();


        /**
         * 通知系统通知条数
         */
        void onMessageNoticesNum(int noticesNum);
    }

    /**
     * Several methods take TIM UIKit types, ConversationLayout and ConversationInfo, so this
     * presenter depends on that chat UI kit.
     */
    interface Presenter extends BaseSimplePresenter<View> {

        /**
         * 获取设置状态并且缓存 查询好友信息
         */
        void getFriendRelation(String userId);


        /**
         * 信息列表轮询
         *
         * @param page 页数
         */
        void onReceivedHiList(int page);


        /**
         * 其他人的Id
         */
        void onGetUserId(String otherUserId);


        /**
         * 反馈map 刷新 心跳  单个 是个人页面
         */
        void removeHeartBeat(String otherUserId);


        /**
         * 消息列表 刷新 心跳
         */
        void removeHeartBeatOfMessageList(String otherUserId);


        /**
         * 消息列表删除某条会话
         */
        void registerDeleteConversationInfo(ConversationLayout conversationLayout);


        /**
         * 注册 MessageChatLayout 单聊
         */
        void startCustomMessage(Context context, ConversationInfo conversationInfo);

        /**
         * 注册 长按进行回调
         * MessageChatLayout double 单聊消息长按
         */
        void setCurrentConversationInfo(int position, ConversationInfo conversationInfo);

        /**
         * 请求相机权限  打开相册
         */
        void openAlum(AppCompatActivity activity);

        /**
         * The only method here that returns a result directly: whether overlay drawing is allowed
         * for the given Context.
         */
        boolean checkDrawOverlaysPermission(Context context);

        /**
         * 获取录制音频的权限
         */
        void verifyAudioPermissions(AppCompatActivity activity, OnPermissionsListener onPermissionsListener);

        /**
         * 获取拍摄的权限
         */
        void verifyCapturePermissions(AppCompatActivity activity, OnPermissionsListener onPermissionsListener);

        /**
         * 获取相册权限
         */
        void verifyAlbumPermissions(AppCompatActivity activity, OnPermissionsListener onPermissionsListener);

        /**
         * 缓存空闲系统信息通知条数 消息页面
         */
        void initMessageNoticesNum();


        /**
         * Takes the activity together with the conversation layout for push setup.
         */
        void registerPush(Activity activity, ConversationLayout chatLayout);
    }
}
