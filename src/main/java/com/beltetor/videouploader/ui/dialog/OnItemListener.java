/*
 * Callback that receives the index of a tapped popup row.
 */
package com.beltetor.videouploader.ui.dialog;

public interface OnItemListener {
    void onItemClick(int position);
}
