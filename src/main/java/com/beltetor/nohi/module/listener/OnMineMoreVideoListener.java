/*
 * Four no-argument callbacks with no default bodies, so every implementer must provide all four.
 */
package com.beltetor.nohi.module.listener;

public interface OnMineMoreVideoListener {
    /**
     * 取消
     */
    void onClickCancel();

    void onClickOk();

    void onSetVideo();

    void onStatus();
}
