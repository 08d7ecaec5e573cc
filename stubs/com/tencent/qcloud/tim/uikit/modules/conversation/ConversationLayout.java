// Stand-in for the forked TUIKit conversation view (TUIKit is not served): a title bar over the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationCustom;

import java.util.List;

/**
 * Stacks a title bar over a ConversationListLayout; initDefault shares the ConversationManagerKit
 * list and registers this view, so it must come before initDefaultData, whose result reaches the
 * list and the IConversationCustom hook through onDataChanged.
 */
public class ConversationLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ConversationListLayout conversationList;
    private IConversationCustom conversationCustom;

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        titleBar.getHeadImageView().setVisibility(GONE);
        titleBar.getAudioCallButton().setVisibility(GONE);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Binds the list to the kit's conversations; it follows every later change. */
    public void initDefault() {
        ConversationManagerKit kit = ConversationManagerKit.getInstance();
        conversationList.setDataSource(kit.getProvider().getDataSource());
        kit.addLayout(this);
    }

    /** Loads the conversations; the IConversationCustom hook gets the result. */
    public void initDefaultData() {
        ConversationManagerKit.getInstance().loadConversation(null);
    }

    void onDataChanged(List<ConversationInfo> data) {
        conversationList.refresh();
        if (conversationCustom != null) conversationCustom.onConversationList(data);
    }

    public void setConversationCustom(IConversationCustom custom) {
        conversationCustom = custom;
    }

    public void deleteConversation(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().deleteConversation(position, info);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }
}
