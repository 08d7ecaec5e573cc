// Stand-in for the Tencent IM SDK conversation listener (see V2TIMManager): the whole list after any change.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
