/*
 * Shows the instant-messaging conversation list through the UI kit's ConversationLayout, swapping
 * in an empty-state view when there are no conversations. initCreate finds the views, hides the
 * red dots and empty view, sets up the kit layout, hides the kit's own title bar in favour of this
 * screen's title, registers presenter hooks on the layout and loads the data. initListener then
 * wires the list callback that toggles the empty view, the back button, item clicks that go
 * through the presenter, and deletion, which removes a conversation and reloads. The presenter
 * comes from initPresenter through the base onCreate, which runs before both methods.
 */
package com.beltetor.nohi.view.activity.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.OnDeleteConversationListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationCustom;
import com.beltetor.nohi.R;
import com.beltetor.nohi.contract.MessageChatContract;
import com.beltetor.nohi.module.response.UserVideoResult;
import com.beltetor.nohi.presenter.MessageChatPresenter;
import com.beltetor.nohi.push.OfflineMessageDispatcher;
import com.beltetor.nohi.view.widget.ConversationEmptyView;
import com.beltetor.nohi.view.widget.message.MessageNotifyPushView;

import java.util.List;

@Deprecated
public class ConversationActivity extends BaseChatActivity<MessageChatPresenter> implements MessageChatContract.View {
    private static final String TAG = ConversationActivity.class.getSimpleName();

    private RelativeLayout                conversationTopHeartbeat;
    private RelativeLayout                conversationTopLike;
    private RelativeLayout                conversationTopMoment;
    private ImageView                     conversationTopIcon0RedDot;
    private ImageView                     conversationTopIcon1RedDot;
    private ImageView                     conversationTopIcon2RedDot;
    private ConversationEmptyView         conversationLayoutEmpty;
    private AppCompatImageView            conversationBack;
    private ConversationLayout            conversationLayout;
    private MessageNotifyPushView conversationMessageNotifyPushView;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setAndroidNativeLightStatusBar(mActivity, true);
        setStatusBarColor(mActivity, R.color.white);
        conversationMessageNotifyPushView = findViewById(R.id.conversation_message_notify_push_view);

        conversationBack = findViewById(R.id.conversation_back);
        AppCompatTextView conversationTitle = findViewById(R.id.conversation_title);
        conversationLayout = findViewById(R.id.conversation_layout);
        conversationTopHeartbeat = findViewById(R.id.conversation_top_heartbeat);
        conversationTopLike = findViewById(R.id.conversation_top_like);
        conversationTopMoment = findViewById(R.id.conversation_top_moment);
        conversationTopIcon0RedDot = findViewById(R.id.conversation_top_icon0_red_dot);
        conversationTopIcon1RedDot = findViewById(R.id.conversation_top_icon1_red_dot);
        conversationTopIcon2RedDot = findViewById(R.id.conversation_top_icon2_red_dot);
        conversationLayoutEmpty = findViewById(R.id.conversation_layout_empty);

        // Red dots and the empty view start hidden; the empty view is shown later only by the
        // conversation-list callback set in initListener.
        conversationTopIcon0RedDot.setVisibility(View.GONE);
        conversationTopIcon1RedDot.setVisibility(View.GONE);
        conversationTopIcon2RedDot.setVisibility(View.GONE);
        conversationLayoutEmpty.setVisibility(View.GONE);

        conversationLayoutEmpty.setAppEmptyViewText(mContext.getString(R.string.message_list_empty_text));


        // initDefault prepares the kit layout before getTitleBar and getConversationList are used
        // below.
        conversationLayout.initDefault();

        conversationTitle.getPaint().setFakeBoldText(true);
        conversationTitle.setText(getString(R.string.conversation_appbar_title));

        TitleBarLayout mTitleBarLayout = conversationLayout.getTitleBar();
        // The kit's title bar is hidden and styled; this screen shows its own conversation_title
        // instead.
        mTitleBarLayout.setVisibility(View.GONE);
        mTitleBarLayout.getRightIcon().setVisibility(View.GONE);
        mTitleBarLayout.getMiddleTitle().setText(getString(R.string.app_name));
        mTitleBarLayout.getMiddleTitle().setTextColor(Color.WHITE);
        mTitleBarLayout.setBackgroundColor(Color.BLACK);
        conversationLayout.getConversationList().setItemAvatarRadius(100);

        // getSupportPresenter is not null here because the base onCreate creates it via
        // initPresenter before calling initCreate; data is loaded last, after the layout is set up
        // and both presenter hooks are registered.
        getSupportPresenter().registerDeleteConversationInfo(conversationLayout);
        getSupportPresenter().registerPush(mActivity, conversationLayout);
        conversationLayout.initDefaultData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents re-delivered to an existing instance are handed to OfflineMessageDispatcher; the
        // intent that first created the activity is not parsed here.
        OfflineMessageDispatcher.parseOfflineMessage(intent);
    }

    @Override
    protected void initListener() {
        conversationLayout.setConversationCustom(new IConversationCustom() {
            @Override
            public void onConversationList(List<ConversationInfo> conversationInfoList) {
                // With 0 conversations the empty view is shown and the list hidden; with 3, the
                // list is shown and the empty view hidden.
                int conversationCount = conversationInfoList.size();
                conversationLayoutEmpty.setVisibility(conversationCount == 0 ? View.VISIBLE : View.GONE);
                conversationLayout.setVisibility(conversationCount == 0 ? View.GONE : View.VISIBLE);
            }
        });
        conversationBack.setOnClickListener(v -> {
            finish();
        });
        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                // Position and conversation are stored in the presenter first, then
                // startCustomMessage opens that conversation.
                getSupportPresenter().setCurrentConversationInfo(position, conversationInfo);
                getSupportPresenter().startCustomMessage(mContext, conversationInfo);
            }
        });


        conversationLayout.getConversationList().setOnDeleteConversationListener(new OnDeleteConversationListener() {
            @Override
            public void onClick(int position, ConversationInfo conversationInfo) {
                // Removes the conversation at that position, then reloads the whole list so the
                // remaining rows are rebuilt.
                ConversationManagerKit.getInstance().deleteConversation(position, conversationInfo);
                conversationLayout.initDefaultData();
            }
        });
    }

    @Override
    protected MessageChatPresenter initPresenter() {
        // Called once from the base onCreate, giving each activity instance its own presenter.
        return new MessageChatPresenter();
    }


    private void startChatActivity() {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId("819415");
        chatInfo.setChatName("test");
        Intent intent = new Intent(this, MessageChatActivity.class);
        intent.putExtra("chat_info", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * These contract callbacks are empty, so the presenter's hi-list, user id, notice count and
     * heartbeat results change nothing on this screen.
     */
    @Override
    public void onSuccessReceivedHiList(UserVideoResult userVideoResult) {
    }

    @Override
    public void onSuccessGetUserId(int result) {
    }


    @Override
    public void onMessageNoticesNum(int noticesNum) {
    }

    @Override
    public void onSuccessRemoveHeartBeat() {
    }

}
