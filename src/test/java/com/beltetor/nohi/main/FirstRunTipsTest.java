/*
 * Publishes five videos, signs in and opens the home screen, then checks the first-visit overlay
 * and then the record bubble. The overlay is a popup with two steps: tapping step 1 shows step 0,
 * and tapping step 0 closes it. A second home screen must not show the overlay again. Once the
 * feed has cards, the bubble must stay hidden before each of the five swipes, appear after the
 * fifth and hide again within two seconds.
 */
package com.beltetor.nohi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J16: the two-step Hi-button overlay on the first home visit, and the first-record bubble after five swipes. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTipsTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void overlayOnceThenRecordBubbleAfterFiveSwipes() {
        Application app = RuntimeEnvironment.getApplication();
        // Five published videos give the stack enough cards for the five swipes below.
        for (int i = 0; i < 5; i++) {
            FeedVideos.publish("dan" + i);
        }
        TestSession.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow tips = shadowOf(app).getLatestPopupWindow();
        assertTrue(tips.isShowing());
        View step1 = tips.getContentView().findViewById(R.id.view_indication_operation1);
        View step0 = tips.getContentView().findViewById(R.id.view_indication_operation0);
        step1.performClick();
        assertEquals(View.VISIBLE, step0.getVisibility());
        step0.performClick();
        assertFalse(tips.isShowing());
        // A second home screen would add a new popup if the overlay showed again, so the latest
        // popup must still be the same instance.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getLatestPopupWindow() == tips);

        TestBackend.waitUntil(() -> HomeFeedTest.top(main) != null);
        View bubble = main.findViewById(R.id.record_first_record_view);
        for (int i = 0; i < 5; i++) {
            assertEquals(View.GONE, bubble.getVisibility());
            SayNoTest.swipeUp(main.findViewById(R.id.video_gallery_choose_list));
            // 600 ms of main-looper time lets each swipe settle before the bubble is checked
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertEquals(View.VISIBLE, bubble.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, bubble.getVisibility());
    }
}
