package com.beltetor.nohi.view.widget.gallery.v2;

/**
 * Whether cards leave by swipe() (automatic), by dragging (manual), both or neither.
 */
public enum SwipeableMethod {
    AutomaticAndManual,
    Automatic,
    Manual,
    None;

    boolean canSwipeAutomatically() {
        return this == AutomaticAndManual || this == Automatic;
    }

    boolean canSwipeManually() {
        return this == AutomaticAndManual || this == Manual;
    }
}
