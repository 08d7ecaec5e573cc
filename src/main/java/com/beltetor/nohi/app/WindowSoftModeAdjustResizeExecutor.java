/*
 * Makes an activity's root content view follow the visible window height, so it shrinks when the
 * soft keyboard covers part of the screen. assistActivity must be called after setContentView,
 * because the constructor takes the first child of android.R.id.content. A global layout listener
 * then sets that child's height whenever the visible frame's bottom edge changes.
 */
package com.beltetor.nohi.app;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowSoftModeAdjustResizeExecutor {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // The new instance need not be stored: the layout listener refers to it, so it lives as
        // long as the view tree keeps the listener.
        new WindowSoftModeAdjustResizeExecutor(activity);
    }
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private  WindowSoftModeAdjustResizeExecutor(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // This works out to usableHeightNow: with a 2000px root view and a visible bottom of
            // 1200px, the difference is 800 and the height is 1200. usableHeightPrevious starts at
            // 0, so the first layout always applies, and the layout pass that requestLayout causes
            // sees no change, ending the cycle.
            frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

}
