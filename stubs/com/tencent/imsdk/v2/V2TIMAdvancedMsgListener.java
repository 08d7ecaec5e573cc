// Stand-in for the Tencent IM SDK advanced message listener (see V2TIMManager): every received message.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
