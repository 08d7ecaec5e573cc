// Stand-in for the Tencent IM SDK conversation: one row of the IM relay's conversation list (C2C only).
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    // Field names are the relay's JSON names.
    String peer, nick, face;
    int unread;
    V2TIMMessage last;

    public String getConversationID() {
        return "c2c_" + peer;
    }

    public String getUserID() {
        return peer;
    }

    public String getShowName() {
        return nick == null || nick.isEmpty() ? peer : nick;
    }

    public String getFaceUrl() {
        return face;
    }

    public int getUnreadCount() {
        return unread;
    }

    public V2TIMMessage getLastMessage() {
        return last;
    }
}
