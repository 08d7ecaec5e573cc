/*
 * One-method callback that passes an item position, so a lambda can implement it.
 */
package com.beltetor.nohi.module.listener;

/**
 * 传递item位置消息
 */
public interface OnItemPositionClickListener {
    void onClick(int position);
}
