/*
 * Reports a click on an item separately from a click on its avatar, both by position.
 */
package com.beltetor.nohi.module.listener;

public interface OnMineTopItemListener {

    /**
     * item
     */
    void onItemClick(int position);

    /**
     * 头像
     */
    void onHeardClick(int position);
}
