package com.beltetor.nohi.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.AppInfoManager;
import com.google.gson.JsonObject;

import java.time.Duration;

/** Small screen and server helpers of the user-page tests. */
final class MineUi {

    private MineUi() {
    }

    /** Taps the title bar's end text or icon (its last shown child). */
    static void tapEnd(ViewGroup titleBar) {
        for (int i = titleBar.getChildCount() - 1; i >= 0; i--) {
            if (titleBar.getChildAt(i).getVisibility() == View.VISIBLE) {
                titleBar.getChildAt(i).performClick();
                return;
            }
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The signed-in user's profile as the server keeps it (api/user/getInfo). */
    static JsonObject serverProfile() {
        return TestSession.post("/api/user/getInfo", AppInfoManager.getInstance().getAccessToken(), "{}")
                .getAsJsonObject("data");
    }

    /** Lets the main looper and the network run for this long. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
