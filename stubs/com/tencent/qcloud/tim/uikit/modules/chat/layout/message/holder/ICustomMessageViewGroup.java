// Stand-in for the TUIKit custom message hook (TUIKit is not served): where a custom message's own views go.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    /** Replaces the whole row (no avatar, no bubble). */
    void addMessageItemView(View view);

    /** Puts the view inside the message bubble, next to the sender's avatar. */
    void addMessageContentView(View view);
}
