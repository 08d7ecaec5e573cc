/*
 * Reports a clicked item only by its int position; the implementer looks up the matching data.
 */
package com.beltetor.nohi.module.listener;

public interface OnItemListener {

    void onItemClick(int position);
}
