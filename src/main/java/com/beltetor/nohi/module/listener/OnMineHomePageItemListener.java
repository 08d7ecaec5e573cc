/*
 * Passes an item position as an int; the receiver maps it to its own data.
 */
package com.beltetor.nohi.module.listener;

/**
 * 传递item位置消息
 */
public interface OnMineHomePageItemListener {

    void onItemClick(int position);


}
