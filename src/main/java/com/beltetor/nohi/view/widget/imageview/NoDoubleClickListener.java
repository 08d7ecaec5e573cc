package com.beltetor.nohi.view.widget.imageview;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a click that comes within MIN_CLICK_DELAY_TIME ms of the last accepted one.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
