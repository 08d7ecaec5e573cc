// Stand-in for the forked TUIKit's row "terminate" (end the relationship) button hook (TUIKit is not served).
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public interface OnTerminateConversationListener {
    void onClick(int index, ConversationInfo info);
}
