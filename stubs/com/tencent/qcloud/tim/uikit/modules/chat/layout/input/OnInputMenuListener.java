// Stand-in for the input menu hooks of the forked TUIKit (not served): false vetoes the camera or the voice recording.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

public interface OnInputMenuListener {
    boolean onCapture();

    boolean onAudio();
}
