/*
 * One-method callback that reports an item position, so a lambda can implement it.
 */
package com.beltetor.nohi.module.listener;

/**
 * 传递item位置消息
 */
public interface OnSettingInfoListener {

    void onItemClick(int position);


}
