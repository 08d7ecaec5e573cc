// Stand-in for the Tencent IM SDK message: one C2C message as the IM relay (backend.ImRelay) stores it.
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;

    // Field names are the relay's JSON names.
    long id;
    String from, to, text, data, url, face;
    int elemType, duration;
    long time;
    // A file that is uploaded to the backend's storage when the message is sent.
    transient String localPath;

    static V2TIMMessage create(int elemType) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = elemType;
        m.from = V2TIMManager.getInstance().getLoginUser();
        m.time = System.currentTimeMillis() / 1000;
        return m;
    }

    public String getMsgID() {
        return String.valueOf(id);
    }

    public String getSender() {
        return from;
    }

    /** The other side of the C2C chat, for messages sent as well as received. */
    public String getUserID() {
        return isSelf() ? to : from;
    }

    public boolean isSelf() {
        return from != null && from.equals(V2TIMManager.getInstance().getLoginUser());
    }

    public String getFaceUrl() {
        return face;
    }

    public long getTimestamp() {
        return time;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return new V2TIMTextElem(text);
    }

    public V2TIMCustomElem getCustomElem() {
        return new V2TIMCustomElem(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
    }

    public V2TIMImageElem getImageElem() {
        return new V2TIMImageElem(url != null ? url : localPath);
    }

    public V2TIMSoundElem getSoundElem() {
        return new V2TIMSoundElem(url, duration);
    }
}
