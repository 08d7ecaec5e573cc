package com.beltetor.videouploader.ui.view;

/**
 * Told the adapter position of a tapped item.
 */
public interface OnItemClickListener {
    void onClick(int position);
}
