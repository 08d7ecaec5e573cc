// Stand-in for the forked TUIKit's conversation list hook (TUIKit is not served): called with the list after each load or change.
package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public interface IConversationCustom {
    void onConversationList(List<ConversationInfo> dataSource);
}
