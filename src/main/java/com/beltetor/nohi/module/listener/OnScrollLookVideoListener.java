/*
 * Reports short clicks and long clicks on an item separately, each by position.
 */
package com.beltetor.nohi.module.listener;

public interface OnScrollLookVideoListener {

    void onItemClick(int position);

    void onItemLongClick(int position);
}
