// Stand-in for the Tencent IM SDK message manager: creates, sends, lists, marks read and deletes C2C messages through the IM relay (see V2TIMManager).
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().advancedListeners.addIfAbsent(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().advancedListeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = V2TIMMessage.create(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        m.text = text;
        return m;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage m = V2TIMMessage.create(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        m.localPath = imagePath;
        return m;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage m = V2TIMMessage.create(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        m.localPath = soundPath;
        m.duration = duration;
        return m;
    }

    /** Sends to the C2C peer {@code receiver}; a message with a local file uploads it to the backend's storage first. */
    public void sendMessage(V2TIMMessage message, String receiver, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        im.run(() -> {
            JsonObject body = V2TIMManager.GSON.toJsonTree(message).getAsJsonObject();
            body.addProperty("to", receiver);
            if (message.localPath != null) body.addProperty("url", im.upload(message.localPath));
            V2TIMMessage sent = V2TIMManager.GSON.fromJson(im.post("send", body), V2TIMMessage.class);
            im.notifyConversationChanged();
            return sent;
        }, callback);
    }

    /** The last {@code count} messages of the chat with {@code userID}, oldest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        JsonObject body = new JsonObject();
        body.addProperty("peer", userID);
        im.run(() -> {
            List<V2TIMMessage> all = V2TIMManager.GSON.fromJson(im.post("history", body), V2TIMManager.MESSAGES);
            // The relay returns the whole history and only the last count messages are kept here,
            // so there is no paging; the real SDK's history call also takes the last message to
            // page back from, which this stub does not accept.
            return new ArrayList<>(all.subList(Math.max(0, all.size() - count), all.size()));
        }, callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        JsonObject body = new JsonObject();
        body.addProperty("peer", userID);
        im.run(() -> {
            im.post("read", body);
            im.notifyConversationChanged();
            return null;
        }, V2TIMManager.adapt(callback));
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        im.run(() -> {
            for (V2TIMMessage m : messages) {
                JsonObject body = new JsonObject();
                body.addProperty("peer", m.getUserID());
                body.addProperty("id", m.id);
                im.post("delete_msg", body);
            }
            im.notifyConversationChanged();
            return null;
        }, V2TIMManager.adapt(callback));
    }
}
