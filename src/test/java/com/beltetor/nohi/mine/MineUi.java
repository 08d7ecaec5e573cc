package com.beltetor.nohi.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.AppInfoManager;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Small screen and server helpers of the user-page tests. */
final class MineUi {

    private MineUi() {
    }

    /** The next started activity, checked to be of this class and built from its intent. */
    static <T extends Activity> T open(Class<T> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** A shown view of a popup window over the screen (waits for it: some popups open after background work). */
    static View popupView(int id) {
        View[] found = new View[1];
        TestBackend.waitUntil(() -> {
            WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
            for (String name : wm.getViewRootNames()) {
                View v = wm.getRootView(name).findViewById(id);
                if (v != null && v.isShown()) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The shown view reading this text. */
    static View withText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
