// Stand-in for the Tencent IM SDK conversation manager: the IM relay's C2C conversation list with unread counts (see V2TIMManager).
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class V2TIMConversationManager {

    public void setConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().conversationListener = listener;
    }

    /** Every conversation of the logged-in account, latest first. */
    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        im.run(() -> V2TIMManager.GSON.fromJson(im.post("conversations", new JsonObject()),
                new TypeToken<List<V2TIMConversation>>() {}.getType()), callback);
    }

    /** Deletes the conversation "c2c_" + peer with its messages, for this account only. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        JsonObject body = new JsonObject();
        body.addProperty("peer", conversationID.startsWith("c2c_") ? conversationID.substring(4) : conversationID);
        im.run(() -> {
            im.post("delete", body);
            im.notifyConversationChanged();
            return null;
        }, V2TIMManager.adapt(callback));
    }
}
