// Stand-in for the legacy Tencent IM SDK conversation: marks a C2C chat read through the V2TIM stand-in (IM relay client).
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

public class TIMConversation {
    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    /** The relay keeps one unread count per chat, so the whole chat is marked read whatever message is given. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callBack) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(peer, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) callBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError(code, desc);
            }
        });
    }
}
