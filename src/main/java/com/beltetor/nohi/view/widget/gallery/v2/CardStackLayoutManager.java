/*
 * topPosition is the adapter index of the current top card, and each layout pass stacks up to
 * visibleCount cards starting there, deepest first. Drag offsets are kept in dragX and dragY and
 * applied only to the top card. release() and swipe() animate that card off the screen, and the
 * animation's end action advances topPosition and requests a new layout. The animating flag blocks
 * new drags and swipes during that animation, and appearedPosition stops onCardAppeared from
 * firing twice for the same top card. The package-private canDrag, drag, release and swipe methods
 * drive the stack, and all events go to the one CardStackListener.
 */
package com.beltetor.nohi.view.widget.gallery.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lays out the top cards of the adapter on top of each other, the top one last (drawn above),
 * the ones under it smaller. A swipe (by swipe() or by dragging) moves the top card away and
 * makes the next one the top.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final CardStackListener listener;
    /**
     * Display density, used to turn translationInterval from dp into pixels.
     */
    private final float density;
    /**
     * With None, cards under the top one get no vertical offset; only Top and Bottom shift them.
     */
    private StackFrom stackFrom = StackFrom.None;
    /**
     * How many cards are laid out at once; the setter floors it at 1.
     */
    private int visibleCount = 3;
    /**
     * At 8dp and density 3, a card at depth 2 shifts 48px.
     */
    private float translationInterval = 8f;
    /**
     * Compounded per depth: depth 2 scales to 0.95 × 0.95 = 0.9025.
     */
    private float scaleInterval = 0.95f;
    /**
     * With 0.3, a card 1000px wide must be dragged 300px to be swiped.
     */
    private float swipeThreshold = 0.3f;
    /**
     * The rotation reached when dragX equals the full width; the angle scales linearly with dragX.
     */
    private float maxDegree = 20f;
    /**
     * Checked only by release(); swipe() uses the animation setting's direction instead.
     */
    private List<Direction> directions = Direction.VERTICAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    /**
     * Advances by one for each completed swipe.
     */
    private int topPosition;
    /** The top position last told by onCardAppeared; -1 makes the next layout tell it again. */
    private int appearedPosition = -1;
    /**
     * The top card's drag offset in pixels, zeroed on cancel and at the end of a swipe.
     */
    private float dragX;
    private float dragY;
    /**
     * True from swipeAway until its end action runs; while true, canDrag is false and swipe does
     * nothing.
     */
    private boolean animating;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        // Zero or negative counts become 1, so at least the top card is laid out.
        this.visibleCount = Math.max(1, visibleCount);
    }

    /** Offset of each card under the top one, in dp. */
    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    /** Scale of each card under the top one relative to the card above it (0..1). */
    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    /** Part of the card's width or height a drag must cover to swipe it away (0..1). */
    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    /** This stack draws no overlays, so there is nothing to interpolate. */
    public void setOverlayInterpolator(Interpolator interpolator) {
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        this.swipeAnimationSetting = swipeAnimationSetting;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Every card fills the whole RecyclerView.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** New data starts again from its first card. */
    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        // Resetting appearedPosition as well makes the next layout report card 0, even when
        // topPosition was already 0.
        topPosition = 0;
        appearedPosition = -1;
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        // Only removals before the top shift it, by the number removed below it: top 5 with 3
        // removed from position 2 gives 5 - min(3, 3) = 2, and removing 10 from position 2 also
        // gives 2.
        if (positionStart < topPosition) {
            topPosition -= Math.min(itemCount, topPosition - positionStart);
        }
        // A removal at or before the top may change which card sits there, so the next layout
        // reports it again.
        if (positionStart <= topPosition) {
            appearedPosition = -1;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass scraps and re-adds every card; cards differ only by the translation, rotation
        // and scale that place sets.
        detachAndScrapAttachedViews(recycler);
        // Near the end fewer cards remain: 5 items with top 3 and visibleCount 3 give min(3, 2) =
        // 2. At or past the end the count is 0 or negative, and nothing is added.
        int count = Math.min(visibleCount, state.getItemCount() - topPosition);
        // Deepest first, because later children draw above earlier ones, so depth 0, the top card,
        // is added last.
        for (int depth = count - 1; depth >= 0; depth--) {
            View view = recycler.getViewForPosition(topPosition + depth);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // Every card is laid out over the full padded area; only place makes the depths look
            // different.
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            // place resets translation, rotation and scale, so a recycled view that was flung off
            // screen comes back at rest.
            place(view, depth);
        }
        View top = getTopView();
        // Repeated layouts with the same top card do not fire the event again.
        if (top != null && appearedPosition != topPosition) {
            appearedPosition = topPosition;
            listener.onCardAppeared(top, topPosition);
        }
    }

    /**
     * Top card: rotation = maxDegree × dragX / width, so 20° with a 250px drag on a 1000px card
     * gives 5°, and a zero width gives no rotation.
     */
    private void place(View view, int depth) {
        if (depth == 0) {
            view.setTranslationX(dragX);
            view.setTranslationY(dragY);
            view.setRotation(getWidth() == 0 ? 0 : maxDegree * dragX / getWidth());
            view.setScaleX(1);
            view.setScaleY(1);
            return;
        }
        // Depth 2 with 0.95 and 8dp at density 2 gives a scale of 0.9025 and a 32px shift, up for
        // Top and down for Bottom.
        float scale = (float) Math.pow(scaleInterval, depth);
        float shift = depth * translationInterval * density;
        view.setTranslationX(0);
        view.setTranslationY(stackFrom == StackFrom.Top ? -shift : stackFrom == StackFrom.Bottom ? shift : 0);
        view.setRotation(0);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Matches children by adapter position; returns null when no child holds topPosition, as after
     * the last card is swiped.
     */
    View getTopView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getPosition(child) == topPosition) {
                return child;
            }
        }
        return null;
    }

    /**
     * A manual drag needs the method to allow it, no swipe animation running and a top card
     * present.
     */
    boolean canDrag() {
        return swipeableMethod.canSwipeManually() && !animating && getTopView() != null;
    }

    void drag(float dx, float dy) {
        View top = getTopView();
        if (top == null) {
            return;
        }
        // A disabled axis pins that offset at 0, so the card moves only along the allowed axes.
        dragX = canScrollHorizontal ? dx : 0;
        dragY = canScrollVertical ? dy : 0;
        place(top, 0);
        // Progress is the larger axis ratio divided by swipeThreshold, capped at 1: 150px on a
        // 1000px width with 0.3 gives 0.15 / 0.3 = 0.5. Math.max(1, size) avoids dividing by zero
        // before the first layout.
        float ratio = Math.max(Math.abs(dragX) / Math.max(1, getWidth()), Math.abs(dragY) / Math.max(1, getHeight()));
        listener.onCardDragging(dragDirection(), Math.min(1f, ratio / swipeThreshold));
    }

    /** End of a drag: far enough in an allowed direction swipes the card, else it goes back. */
    void release() {
        View top = getTopView();
        if (top == null) {
            return;
        }
        // The direction comes from the dominant axis alone, so a diagonal drag counts only its
        // larger component.
        Direction direction = dragDirection();
        float ratio = Math.max(Math.abs(dragX) / Math.max(1, getWidth()), Math.abs(dragY) / Math.max(1, getHeight()));
        // Both tests must pass: a drag far enough toward a direction missing from directions still
        // snaps back.
        if (ratio >= swipeThreshold && directions.contains(direction)) {
            swipeAway(top, direction, Duration.Normal.duration, new DecelerateInterpolator());
            return;
        }
        // The offsets are zeroed before the return animation, so a layout during that animation
        // places the card at rest.
        dragX = 0;
        dragY = 0;
        top.animate().translationX(0).translationY(0).rotation(0).setDuration(Duration.Normal.duration).start();
        listener.onCardCanceled();
    }

    /**
     * Programmatic swipe with the configured direction, duration and interpolator. It is ignored
     * while animating, with no top card, or when automatic swipes are off.
     */
    void swipe() {
        View top = getTopView();
        if (top != null && !animating && swipeableMethod.canSwipeAutomatically()) {
            SwipeAnimationSetting s = swipeAnimationSetting;
            swipeAway(top, s.direction, s.duration, s.interpolator);
        }
    }

    private Direction dragDirection() {
        // Ties go to the vertical axis: dx = dy = 0 gives Bottom, and so does dx = -30 with dy =
        // 30.
        if (Math.abs(dragX) > Math.abs(dragY)) {
            return dragX < 0 ? Direction.Left : Direction.Right;
        }
        return dragY < 0 ? Direction.Top : Direction.Bottom;
    }

    private void swipeAway(View top, Direction direction, int duration, Interpolator interpolator) {
        animating = true;
        // Captured so that the end action can tell whether the data moved on during the animation.
        int position = topPosition;
        // Left and Right fling the card two widths away and keep its vertical offset; Top and
        // Bottom fling it two heights away and keep its horizontal offset.
        float x = direction == Direction.Left ? -2f * getWidth() : direction == Direction.Right ? 2f * getWidth() : top.getTranslationX();
        float y = direction == Direction.Top ? -2f * getHeight() : direction == Direction.Bottom ? 2f * getHeight() : top.getTranslationY();
        top.animate().translationX(x).translationY(y).setDuration(duration).setInterpolator(interpolator)
                .withEndAction(() -> {
                    // The flag and offsets are reset even when the swipe is abandoned, so drags
                    // work again afterwards.
                    animating = false;
                    dragX = 0;
                    dragY = 0;
                    if (topPosition != position) {
                        return; // the data changed meanwhile; the new top card is already shown
                    }
                    // topPosition advances before the events, so onCardSwiped and the next layout
                    // see the new top, while onCardDisappeared still gets the old position
                    // captured above.
                    topPosition++;
                    listener.onCardSwiped(direction);
                    listener.onCardDisappeared(top, position, direction);
                    // The new layout brings up the next card and reports it through
                    // onCardAppeared.
                    requestLayout();
                }).start();
    }
}
