/*
 * Shows a one-to-one chat screen built on the IM UI kit's ChatLayout and sets it up by who the
 * partner is. startMessageChatActivity packs a C2C ChatInfo into the intent, and initCreate reads
 * it back. If the partner id equals the NoHi id from PushCustomMsg, the input bar is hidden and a
 * feedback link is shown; otherwise the presenter is asked for the partner's numeric user id. That
 * id arrives later in onSuccessGetUserId and is kept in userId, which the report, terminate and
 * profile actions read, treating 0 as not yet known. A successful relationship removal posts a
 * DeleteConversationInfoEvent on RxBus and closes the screen.
 */
package com.beltetor.nohi.view.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.isuu.base.rx.RxBus;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.OnInputMenuListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.ImageLoadUtils;
import com.beltetor.nohi.app.UmengEventStatisticsUtil;
import com.beltetor.nohi.contract.MessageChatContract;
import com.beltetor.nohi.module.entity.PushCustomMsg;
import com.beltetor.nohi.module.event.DeleteConversationInfoEvent;
import com.beltetor.nohi.module.listener.OnItemPositionClickListener;
import com.beltetor.nohi.module.listener.OnPermissionsListener;
import com.beltetor.nohi.module.listener.OnTerminateDialogListener;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.module.response.UserVideoResult;
import com.beltetor.nohi.presenter.MessageChatPresenter;
import com.beltetor.nohi.view.activity.mine.OtherUserHomePageActivity;
import com.beltetor.nohi.view.activity.setting.QuestionFeedbackActivity;
import com.beltetor.nohi.view.activity.setting.ReportActivity;
import com.beltetor.nohi.view.fragment.message.ConversationTerminateDialog;
import com.beltetor.nohi.view.widget.message.MessageMoreMenuView;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天会话详情界面
 */

public class MessageChatActivity extends BaseChatActivity<MessageChatPresenter> implements MessageChatContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_chat;
    }

    /**
     * Conversation read from the "chat_info" extra; its id is the partner's IM id, compared
     * against the NoHi id in initCreate, the head click and the avatar click.
     */
    ChatInfo chatInfo;
    /**
     * Last values stored by the capture and audio permission listeners; both start false and are
     * what onCapture and onAudio return.
     */
    private boolean capturePermission;
    private boolean audioPermission;
    private MessageMoreMenuView messageMoreMenuView;
    private TitleBarLayout titleBar;
    private MessageLayout messageLayout;
    private InputLayout inputLayout;
    // 该chatInfo 属于的 id，如果属于hi id 在跳转到用户详情界面； 如果属于毛球id。不跳转
    int userId;

    /**
     * Builds a C2C ChatInfo whose id is the partner's IM id and starts this screen with it under
     * the "chat_info" key that initCreate reads.
     */
    public static void startMessageChatActivity(Context context, String chatId, String chatName) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(chatId); //对方的Id
        chatInfo.setChatName(chatName);
        Intent intent = new Intent(context, MessageChatActivity.class);
        intent.putExtra("chat_info", chatInfo);
        // Lets the screen be started from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        messageMoreMenuView = new MessageMoreMenuView(mContext);
        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, R.color.white);

        // Everything below reads this ChatInfo's id, so the intent must carry it as
        // startMessageChatActivity puts it.
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chat_info");

        ChatLayout chatLayout = findViewById(R.id.chat_layout);
        chatLayout.initDefault();
        titleBar = chatLayout.getTitleBar();
        // Shown by default; the NoHi branch below hides it again and uses the right title instead.
        titleBar.getRightIcon().setVisibility(View.VISIBLE);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.getMiddleTitle().setTextColor(ContextCompat.getColor(mContext, R.color.color1C1C1C));
        chatLayout.setChatInfo(chatInfo);
        messageLayout = chatLayout.getMessageLayout();


        messageLayout.setBackground(new ColorDrawable(Color.parseColor("#F8F8F8")));
        messageLayout.setAvatar(R.drawable.default_head);
        messageLayout.setAvatarRadius(50);
        messageLayout.setAvatarSize(new int[]{40, 40});
        messageLayout.setRightChatContentFontColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        messageLayout.setLeftChatContentFontColor(ContextCompat.getColor(mContext, R.color.color1C1C1C));

        inputLayout = chatLayout.getInputLayout();
        inputLayout.disableMoreInput(true);


        // For the NoHi account there is no call button, no more menu and no input bar, and
        // messages are drawn by CustomNoHiMessageHelper; every other partner gets
        // CustomHiMessageHelper and an id lookup.
        if (chatInfo.getId().equals(PushCustomMsg.getPushType().getNoHi())) {
            //无忧号
            titleBar.getAudioCallButton().setVisibility(View.GONE);
            titleBar.getRightIcon().setVisibility(View.GONE);
            // The right title becomes a text link; its click listener in initListener opens
            // QuestionFeedbackActivity.
            titleBar.getRightTitle().setText(getString(R.string.complaint_notice_back));
            titleBar.getRightTitle().getPaint().setFakeBoldText(true);
            titleBar.getRightTitle().setPadding(0, 0, 30, 0);
            titleBar.getRightTitle().setTextColor(ContextCompat.getColor(mContext, R.color.color1C1C1C));
            messageLayout.setOnCustomMessageDrawListener(new CustomNoHiMessageHelper(mContext));
            inputLayout.setVisibility(View.GONE);
            getWindow().setNavigationBarColor(ContextCompat.getColor(mContext, R.color.chat_background_color));

        } else {
            titleBar.getRightIcon().setVisibility(View.VISIBLE);
            //hi用户获取用户userId
            getSupportPresenter().onGetUserId(chatInfo.getId());
            messageLayout.setOnCustomMessageDrawListener(new CustomHiMessageHelper(mContext));
        }
        messageLayout.setTipsMessageFontSize(12);
        ImageView imageView = titleBar.getHeadImageView();
        // The head image comes from the value AppInfoManager holds for the current chat, not from
        // chatInfo.
        ImageLoadUtils.getInstance().displayImage(mContext, AppInfoManager.getInstance().getCurrentMessageChatUserHead(), imageView);
    }

    @Override
    protected void initListener() {
        // A call is refused with a toast while one is already running, and is only placed when the
        // overlay-permission check returns true; otherwise the click does nothing further here.
        titleBar.getAudioCallButton().setOnClickListener(v -> {
            if (((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(mContext)).isOnCalling()) {
                showToast(getString(R.string.toast_calling_content));
            } else {
                if (getSupportPresenter().checkDrawOverlaysPermission(mContext)) {
                    List<UserModel> userList = new ArrayList<>();
                    UserModel callUser = new UserModel();
                    callUser.userId = chatInfo.getId();
                    callUser.userName = chatInfo.getChatName();
                    // The callee entry carries the signature from the kit's general config
                    // alongside the partner's id and name.
                    callUser.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
                    userList.add(callUser);
                    TRTCAudioCallActivity.startCallSomeone(mActivity.getApplicationContext(), userList);
                }
            }
        });

        //点击相册，选择图片发送
        inputLayout
                .getInputLayoutUIAlbumBtn()
                .setOnClickListener(view -> {

                    // The album opens only after the permission check reports success through the
                    // listener; a refusal shows a toast instead.
                    getSupportPresenter().verifyAlbumPermissions(mActivity, isSuccess -> {
                        if (isSuccess) {
                            getSupportPresenter().openAlum(mActivity);
                        } else {
                            showToast("请打开权限");
                        }
                    });
                });

        inputLayout.setOnInputMenuListener(new OnInputMenuListener() {
            @Override
            public boolean onCapture() {
                // The field is returned right after the verify call, so the result is whatever the
                // listener has stored by then, false until it first reports success.
                getSupportPresenter().verifyCapturePermissions(mActivity, new OnPermissionsListener() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        capturePermission = isSuccess;
                    }
                });
                return capturePermission;
            }

            @Override
            public boolean onAudio() {
                // Follows the same pattern as onCapture, using audioPermission.
                getSupportPresenter().verifyAudioPermissions(mActivity, new OnPermissionsListener() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        audioPermission = isSuccess;
                    }
                });
                return audioPermission;
            }
        });
        //右上角更多菜单：举报、解除关系
        titleBar.getRightIcon().setOnClickListener(view ->
                messageMoreMenuView.showMessageMoreMenuView(new OnItemPositionClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Menu position 0 opens the report screen and 1 opens the dialog for
                        // ending the relationship; other positions are ignored.
                        switch (position) {
                            case 0:
                                UserVideoBean userVideoBean = new UserVideoBean();
                                userVideoBean.setIm_number(chatInfo.getId());
                                // Sent as the string "0" if the id lookup has not answered yet.
                                userVideoBean.setUser_id(String.valueOf(userId));
                                userVideoBean.setNick_name(chatInfo.getChatName());
                                ReportActivity.startReportUserActivity(mContext, Constants.VIDEO_REPORT_TYPE.REPORT_CHAT.ordinal(), userVideoBean);
                                break;
                            case 1:
                                // The dialog shows the same head image as the title bar and the
                                // chat name; cancelling does nothing.
                                new ConversationTerminateDialog(mContext).showConversationTerminateDialog(AppInfoManager.getInstance().getCurrentMessageChatUserHead(), chatInfo.getChatName(), new OnTerminateDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        UmengEventStatisticsUtil.chat_detail_more_terminate(mContext);
                                        // The screen closes only on success, through
                                        // onSuccessRemoveHeartBeat. Before the id lookup has
                                        // answered, the removal looks the id up itself.
                                        if (userId != 0) {
                                            getSupportPresenter().removeHeartBeat(String.valueOf(userId));
                                        } else {
                                            getSupportPresenter().removeHeartBeatOfMessageList(chatInfo.getId());
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                        }
                    }
                }));

        //跳转hi用户的个人主页
        titleBar.getHeadImageView().setOnClickListener(view -> {
            // No profile exists for the NoHi account, and a zero userId means the lookup has not
            // answered, so both cases are skipped.
            if (!chatInfo.getId().equals(PushCustomMsg.getPushType().getNoHi()) && userId != 0) {
                OtherUserHomePageActivity.startUserHomePageActivity(mContext, String.valueOf(userId));
            }
        });

        //无忧号
        titleBar.getRightTitle().setOnClickListener(view ->
                startActivity(QuestionFeedbackActivity.class)
        );

        messageLayout.setOnItemClickListener(new MessageLayout.OnItemClickListener() {

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messsage) {
                // Long-pressing a message opens the kit's item pop-up menu for that position.
                messageLayout.showItemPopMenu(position, messsage, view);
            }


            @Override
            public void onUserIconClick(View view, int position, MessageInfo message) {
                // Messages sent by the NoHi account never open a profile.
                if (message.getTimMessage().getUserID().equals(PushCustomMsg.getPushType().getNoHi())) {
                    return;
                }
                // Like the title-bar head, only the partner's avatar opens a profile, and only once
                // a non-zero userId has arrived.
                if (!message.getTimMessage().isSelf() && userId != 0) {
                    OtherUserHomePageActivity.startUserHomePageActivity(mContext, String.valueOf(userId));
                }
            }
        });


    }

    //相册选图片发送
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 10002 is handled; cancelled picks and other
        // codes fall through.
        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            List<String> imagePaths = Matisse.obtainPathResult(data);
            if (imagePaths.size() > 0) {
                // When at least one path comes back, only the first picked Uri is sent as a photo.
                Uri uri = Matisse.obtainResult(data).get(0);
                inputLayout.startSendPhoto(uri);
            }
        }
    }

    @Override
    protected MessageChatPresenter initPresenter() {
        return new MessageChatPresenter();
    }

    /**
     * Required by MessageChatContract.View; this screen takes no action on this callback or on
     * onMessageNoticesNum.
     */
    @Override
    public void onSuccessReceivedHiList(UserVideoResult userVideoResult) {

    }

    @Override
    public void onMessageNoticesNum(int messageNum) {

    }

    @Override
    public void onSuccessGetUserId(int id) {
        // Replaces the initial 0, which enables the profile clicks and the direct removeHeartBeat
        // path.
        userId = id;
    }

    @Override
    public void onSuccessRemoveHeartBeat() {
        showToast(mContext.getString(R.string.app_remove_heart_beat_friend));
        // The event carries the IM id, not userId, so subscribers can match it against
        // conversation ids; the screen then finishes.
        RxBus.getDefault().post(new DeleteConversationInfoEvent(chatInfo.getId()));
        finish();
    }


}
