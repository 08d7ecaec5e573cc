package com.beltetor.nohi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

/** Screen helpers of the tests: started activities, shown texts and popup windows. */
public final class TestUi {

    private TestUi() {
    }

    /** The next started activity, checked to be of this class and built from its intent. */
    public static <T extends Activity> T open(Class<T> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Lets the main looper's clock run (animations, delays) until the condition holds. */
    public static void until(BooleanSupplier condition) {
        TestBackend.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The shown view under v reading this text, or null. */
    public static View withText(View v, String text) {
        return find(v, x -> x.isShown() && x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    /** The first view of the tree under v (v included) that matches, or null. */
    public static View find(View v, Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a shown text view under v reads this text. */
    public static boolean shows(View v, String text) {
        return withText(v, text) != null;
    }

    /** A shown view of a popup window over the screen (waits for it: some popups open after background work). */
    public static View popupView(int id) {
        return popup(root -> root.findViewById(id));
    }

    /** A shown view reading this text in one of the popup windows over the screen (waits for it). */
    public static View popupText(String text) {
        return popup(root -> withText(root, text));
    }

    private static View popup(Function<View, View> find) {
        View[] found = new View[1];
        until(() -> {
            WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
            for (String name : wm.getViewRootNames()) {
                found[0] = find.apply(wm.getRootView(name));
                if (found[0] != null && found[0].isShown()) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
