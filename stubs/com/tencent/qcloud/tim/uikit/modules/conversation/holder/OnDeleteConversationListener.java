// Stand-in for the forked TUIKit's row "delete" button hook (TUIKit is not served).
package com.tencent.qcloud.tim.uikit.modules.conversation.holder;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public interface OnDeleteConversationListener {
    void onClick(int index, ConversationInfo info);
}
