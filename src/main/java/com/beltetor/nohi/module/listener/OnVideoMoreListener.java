/*
 * Cancel and OK callbacks, neither taking arguments nor returning a value.
 */
package com.beltetor.nohi.module.listener;

public interface OnVideoMoreListener {
    /**
     * 取消
     */
    void onClickCancel();

    void onClickOk();
}
