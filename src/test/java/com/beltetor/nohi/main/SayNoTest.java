/*
 * Verifies that a home-feed card swiped away is reported on resume, judged by the backend's feed
 * losing it. The second swipe and its resume run while the test holds the backend instance's
 * monitor, so that card is checked only after a later pause/resume, once the earlier reply has
 * been taken on the main looper.
 */
package com.beltetor.nohi.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J13: a card swiped away is reported to /api/index/say_no when home resumes, and the server stops serving it. */
@RunWith(RobolectricTestRunner.class)
public class SayNoTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void swipedCardIsSaidNoToOnResume() throws Exception {
        // Suffixes from System.nanoTime() % 10000 keep names apart across runs against the same
        // backend; a clock ending in 52345 gives "bob2345". The clock is read twice, so the two
        // suffixes may differ.
        String nick = "bob" + System.nanoTime() % 10000, next = "amy" + System.nanoTime() % 10000;
        // next is published first, and the assertion below expects nick on the top card, so
        // swapping these two calls breaks it.
        FeedVideos.publish(next);
        FeedVideos.publish(nick);
        TestSession.login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestBackend.waitUntil(() -> HomeFeedTest.top(main) != null);
        assertEquals(nick, ((TextView) HomeFeedTest.top(main).findViewById(R.id.item_scroll_look_video_name)).getText().toString());

        swipeUp(main.findViewById(R.id.video_gallery_choose_list));
        // Advances the main looper clock by one second so the swipe and any work posted after it
        // run before the resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the server holds the say-no while the next card is swiped: that card is sent on the next resume
        synchronized (TestBackend.get()) {
            controller.pause().resume();
            swipeUp(main.findViewById(R.id.video_gallery_choose_list));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        TestBackend.waitUntil(() -> FeedVideos.feedItem(nick) == null);
        // Real time for the reply to reach the main looper's queue before the queue is drained.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle(); // the app has the reply
        controller.pause().resume();
        TestBackend.waitUntil(() -> FeedVideos.feedItem(next) == null);
    }

    /**
     * Sends one gesture with a shared down time: down in the middle at 80% of the height, a 40 px
     * move, then a move and an up at y * 0.2. For a list 1000 px tall that is 800, 760, then 160,
     * with the events 50 ms apart.
     */
    static void swipeUp(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y * 0.2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y * 0.2f, 0));
    }
}
