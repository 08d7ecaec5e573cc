package com.beltetor.nohi.view.widget.gallery.v2;

/**
 * Where the cards under the top one peek out: not at all, above it or below it.
 */
public enum StackFrom {
    None,
    Top,
    Bottom
}
