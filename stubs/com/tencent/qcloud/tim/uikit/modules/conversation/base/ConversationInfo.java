// Stand-in for the TUIKit conversation row (TUIKit is not served): one C2C conversation of the IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationInfo {
    private final String id;
    private final String conversationId;
    private final String title;
    private final List<Object> iconUrlList = new ArrayList<>();
    private final int unRead;
    private final V2TIMMessage lastMessage;

    public ConversationInfo(V2TIMConversation conversation) {
        id = conversation.getUserID();
        conversationId = conversation.getConversationID();
        title = conversation.getShowName();
        if (conversation.getFaceUrl() != null && !conversation.getFaceUrl().isEmpty()) iconUrlList.add(conversation.getFaceUrl());
        unRead = conversation.getUnreadCount();
        lastMessage = conversation.getLastMessage();
    }

    /** The partner's IM id. */
    public String getId() {
        return id;
    }

    /** "c2c_" + partner's IM id. */
    public String getConversationId() {
        return conversationId;
    }

    public String getTitle() {
        return title;
    }

    /** The partner's avatar URL (Strings), empty when it has none. */
    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    /** The relay carries one-to-one chats only. */
    public boolean isGroup() {
        return false;
    }

    public int getUnRead() {
        return unRead;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
