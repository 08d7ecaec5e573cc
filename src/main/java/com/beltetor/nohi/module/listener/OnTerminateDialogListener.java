/*
 * Two no-argument callbacks, confirm and cancel, so implementers must handle both outcomes.
 */
package com.beltetor.nohi.module.listener;

public interface OnTerminateDialogListener {
    /**
     * 确认
     */
    void onConfirm();

    /**
     * 取消
     */
    void onCancel();
}
