/*
 * Passes both a position and an int status; this interface does not interpret the status.
 */
package com.beltetor.nohi.module.listener;

/**
 * 传递item位置消息
 */
public interface OnMyTimeItemListener {

    void onItemClick(int position, int status);


}
