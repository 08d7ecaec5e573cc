/*
 * Its one method is named onItemClick and receives only the item's int position.
 */
package com.beltetor.nohi.module.listener;

public interface OnItemLongListener {

    void onItemClick(int position);
}
