package com.beltetor.nohi.view.widget.gallery.v2;

import android.view.View;

/**
 * Events of a card stack. onCardAppeared is told each time a card becomes the top one.
 */
public interface CardStackListener {
    /** ratio: how far the card has been dragged, 0..1 of the swipe distance. */
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    /** position is the card that left, direction the way it went. */
    void onCardDisappeared(View view, int position, Direction direction);
}
