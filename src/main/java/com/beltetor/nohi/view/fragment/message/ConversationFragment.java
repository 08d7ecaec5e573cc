/*
 * Runs the message tab: a conversation list from the IM UI kit, an empty view swapped in when that
 * list is empty, and a horizontal strip of received video notices loaded through
 * MessageChatPresenter. initViewData creates the views and initListener wires them, so
 * initListener needs the adapter and footer icon that initViewData made. Each onResume reloads the
 * conversation data, the first notices page and the unread count. Ending a conversation takes two
 * steps: the row and its index are saved in fields when the dialog opens, and the row is deleted
 * only when the presenter reports success in onSuccessRemoveHeartBeat.
 */
package com.beltetor.nohi.view.fragment.message;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.isuu.base.recyclerview.HeaderRecyclerView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.OnDeleteConversationListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.OnTerminateConversationListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationCustom;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppUtils;
import com.beltetor.nohi.app.UmengEventStatisticsUtil;
import com.beltetor.nohi.base.BaseFragment;
import com.beltetor.nohi.contract.MessageChatContract;
import com.beltetor.nohi.module.event.UnReadNoticesEvent;
import com.beltetor.nohi.module.listener.OnItemPositionClickListener;
import com.beltetor.nohi.module.listener.OnTerminateDialogListener;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.module.response.UserVideoResult;
import com.beltetor.nohi.presenter.MessageChatPresenter;
import com.beltetor.nohi.view.activity.message.MessageChatActivity;
import com.beltetor.nohi.view.activity.video.HiVideoDetailActivity;
import com.beltetor.nohi.view.activity.video.ReceivedHiVideoListActivity;
import com.beltetor.nohi.view.adapter.ConversationNoticesAdapter;
import com.beltetor.nohi.view.widget.ConversationEmptyView;

import java.util.List;

/**
 * 消息列表页面
 */
public class ConversationFragment extends BaseFragment<MessageChatPresenter> implements
        MessageChatContract.View {

    private HeaderRecyclerView recyclerViewConversationNotices;
    private ConversationEmptyView conversationLayoutEmpty;
    private LinearLayout recyclerViewConversationNoticesParent;
    private ConversationLayout conversationLayout;
    /**
     * Created once in initViewData and reused for every terminate action.
     */
    private ConversationTerminateDialog conversationTerminateDialog;
    /**
     * Set when the terminate dialog opens and read in onSuccessRemoveHeartBeat. A second terminate
     * started before the first succeeds overwrites this and the index below.
     */
    private ConversationInfo currentTerminateConversation;
    private int currentTerminateConversationIndex;
    private ConversationNoticesAdapter conversationNoticesAdapter;
    /**
     * The last non-null notice list from the presenter. A response without data leaves it as it
     * was, so the strip keeps showing older items.
     */
    private List<UserVideoBean> messageNoticesResultList;
    /**
     * The "see all" footer icon, attached to the strip only while there are more than four
     * notices.
     */
    private ImageView imageView;
    /**
     * Never changed here, so only the first page of notices is ever requested.
     */
    private int page=1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation;
    }

    /**
     * Runs every time the fragment comes back, so the conversation list, the notices and the
     * unread count are all fresh on return; it relies on conversationLayout being assigned in
     * initViewData.
     */
    @Override
    public void onResume() {
        super.onResume();
        conversationLayout.initDefaultData();
        getSupportPresenter().onReceivedHiList(page);
        getSupportPresenter().initMessageNoticesNum();
    }

    @Override
    protected MessageChatPresenter initPresenter() {
        return new MessageChatPresenter();
    }

    @Override
    protected void initViewData(View view) {

        AppCompatTextView titleView = view.findViewById(R.id.conversation_title);
        conversationLayout = view.findViewById(R.id.conversation_layout);
        conversationLayoutEmpty = view.findViewById(R.id.conversation_layout_empty);
        recyclerViewConversationNoticesParent = view.findViewById(R.id.recycler_view_conversation_notices_parent);
        recyclerViewConversationNotices = view.findViewById(R.id.recycler_view_conversation_notices);

        // The strip and the empty view both start hidden; onSuccessReceivedHiList and
        // onConversationList decide later when they appear.
        recyclerViewConversationNoticesParent.setVisibility(View.GONE);

        conversationLayoutEmpty.setVisibility(View.GONE);
        conversationLayoutEmpty.setAppEmptyViewText(mContext.getString(R.string.message_list_empty_text));

        conversationLayout.initDefault();
        // setFakeBoldText draws the title bold without needing a bold typeface.
        TextPaint tp = titleView.getPaint();
        tp.setFakeBoldText(true);

        titleView.setText(getString(R.string.conversation_appbar_title));
        TitleBarLayout titleBarLayout = conversationLayout.getTitleBar();
        // The kit's own title bar is hidden because titleView above serves as the page header, so
        // the title bar settings that follow have no visible effect while it stays hidden.
        titleBarLayout.setVisibility(View.GONE);
        titleBarLayout.getRightIcon().setVisibility(View.GONE);
        titleBarLayout.getMiddleTitle().setText(getString(R.string.app_name));
        titleBarLayout.getMiddleTitle().setTextColor(Color.WHITE);
        titleBarLayout.setBackgroundColor(Color.BLACK);

        conversationLayout.getConversationList().setItemAvatarRadius(100);
        getSupportPresenter().registerDeleteConversationInfo(conversationLayout);
        getSupportPresenter().registerPush(mActivity, conversationLayout);
        conversationLayout.initDefaultData();

        // Built once here and shown again for each terminate request.
        conversationTerminateDialog=new ConversationTerminateDialog(mContext);

        // A horizontal LinearLayoutManager is needed because onScrollStateChanged casts the layout
        // manager to LinearLayoutManager.
        recyclerViewConversationNotices.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        conversationNoticesAdapter = new ConversationNoticesAdapter(mContext);
        recyclerViewConversationNotices.setAdapter(conversationNoticesAdapter);

        // Only created here: a 50 dp square with 15 dp and 18 dp side margins, centered
        // vertically. onSuccessReceivedHiList adds or removes it as a footer.
        imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.ic_notices_circle_click);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(AppUtils.dp2px(mContext, 50), AppUtils.dp2px(mContext, 50));
        pp.leftMargin = AppUtils.dp2px(mContext, 15);
        pp.rightMargin = AppUtils.dp2px(mContext, 18);
        pp.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(pp);

    }

    private void startChatActivity() {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId("599853");
        chatInfo.setChatName("test");

        Intent intent = new Intent(mContext, MessageChatActivity.class);
        intent.putExtra("chat_info", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        // Tapping the footer icon and swiping past the end of the strip both open the full
        // received list.
        imageView.setOnClickListener(v -> ReceivedHiVideoListActivity.startReceivedHiActivity(mContext));

        conversationNoticesAdapter.setOnItemPositionClickListener(new OnItemPositionClickListener() {
            @Override
            public void onClick(int position) {

                UmengEventStatisticsUtil.receive_hi_video_click_user_head(mContext);

                // position indexes messageNoticesResultList, the same list last handed to the
                // adapter.
                UserVideoBean userVideoBean = messageNoticesResultList.get(position);
                HiVideoDetailActivity.startHiVideoDetailActivity(mContext, userVideoBean.getResponse_id());

            }
        });

        recyclerViewConversationNotices.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers the direction of the latest scroll so the idle check below can tell a
            // forward swipe from a backward one.
            private boolean isSlidingToLast = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 记录是否向右滚动
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();
                // 判断是否滚动到底部，并且是向右滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem) == totalItemCount - 1 && isSlidingToLast) {

                    if(recyclerViewConversationNotices.getFootersCount()!=0){
                        ReceivedHiVideoListActivity.startReceivedHiActivity(mContext);
                    }

                }
            }

        });


        conversationLayout.setConversationCustom(new IConversationCustom() {
            @Override
            public void onConversationList(List<ConversationInfo> dataSource) {
                // Runs each time the kit delivers the list. A size of 0 shows the empty view and
                // hides the list; any other size does the reverse.
                int conversationSize = dataSource.size();
                conversationLayoutEmpty.setVisibility(conversationSize == 0 ? View.VISIBLE : View.GONE);
                conversationLayout.setVisibility(conversationSize == 0 ? View.GONE : View.VISIBLE);
            }
        });
        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                // The presenter stores the position and conversation before the chat is opened.
                getSupportPresenter().setCurrentConversationInfo(position, conversationInfo);
                getSupportPresenter().startCustomMessage(mContext, conversationInfo);
            }
        });

        conversationLayout.getConversationList().setOnDeleteConversationListener(new OnDeleteConversationListener() {
            @Override
            public void onClick(int index, ConversationInfo conversationInfo) {
                // Deleting removes the row at once, unlike terminating, which waits for the
                // presenter to report success.
                ConversationManagerKit.getInstance().deleteConversation(index, conversationInfo);
                conversationLayout.initDefaultData();
            }
        });

        conversationLayout.getConversationList().setOnTerminateConversationListener(new OnTerminateConversationListener() {
            @Override
            public void onClick(int index, ConversationInfo conversationInfo) {
                // The first icon URL is used as the avatar; if there are no icons, an empty string
                // is passed instead. The cast expects the first entry to be a String.
                List<Object> objectList=conversationInfo.getIconUrlList();
                String headUrl="";
                if(objectList.size()>0){
                    headUrl=(String)objectList.get(0);
                }

                currentTerminateConversationIndex=index;
                currentTerminateConversation=conversationInfo;

                conversationTerminateDialog.showConversationTerminateDialog(headUrl, conversationInfo.getTitle(), new OnTerminateDialogListener() {
                    @Override
                    public void onConfirm() {
                        UmengEventStatisticsUtil.message_list_terminate(mContext);
                        // Called on both confirm and cancel, so the swiped row's buttons close
                        // whichever the user picks.
                        conversationLayout.getConversationList().setCloseDeleteButton();
                        // Does not delete the row here; onSuccessRemoveHeartBeat does that later
                        // using the saved index and conversation.
                        getSupportPresenter().removeHeartBeatOfMessageList(currentTerminateConversation.getId());
                    }

                    @Override
                    public void onCancel() {
                        conversationLayout.getConversationList().setCloseDeleteButton();
                    }
                });

            }
        });

    }



    @Override
    public void onSuccessGetUserId(int userId) {

    }


    @Override
    public void onSuccessRemoveHeartBeat() {
        // Uses the index and conversation saved when the dialog opened, then reloads the list so
        // the removal shows.
        ConversationManagerKit.getInstance().deleteConversation(
                currentTerminateConversationIndex,
                currentTerminateConversation);
        conversationLayout.initDefaultData();
    }

    @Override
    public void onMessageNoticesNum(int messageNoticesNum) {
        // Sends the unread count out as an event so other screens can show it.
        sendEvent(new UnReadNoticesEvent(messageNoticesNum));
    }

    @Override
    public void onSuccessReceivedHiList(UserVideoResult userVideoResult) {
        // A null result or null data leaves the previous list in place, not cleared.
        if(userVideoResult!=null&&userVideoResult.getData()!=null){
            messageNoticesResultList=userVideoResult.getData();
        }
        if(messageNoticesResultList!=null&&
                messageNoticesResultList.size()>0){
            recyclerViewConversationNoticesParent.setVisibility(View.VISIBLE);

            // The footer count check stops the icon being added twice. Five notices add it once; a
            // later reply with four removes it.
            if(messageNoticesResultList.size()>4){
                if(recyclerViewConversationNotices.getFootersCount()==0){
                    recyclerViewConversationNotices.addFooterView(imageView);
                }
            }else{
                if(recyclerViewConversationNotices.getFootersCount()!=0){
                    recyclerViewConversationNotices.removeFooterView(imageView);
                }
            }

        }else{
            recyclerViewConversationNoticesParent.setVisibility(View.GONE);
        }

        // The adapter gets the list even when the strip is hidden. The list is still null if no
        // reply has ever had data.
        conversationNoticesAdapter.notifyDataSetChanged(messageNoticesResultList);

    }
}
