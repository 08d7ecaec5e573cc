/*
 * Runs the home feed on videos published by other users and watches both the card stack and the
 * MediaPlayer instances it creates. Robolectric's create listener records every player, and each
 * published URL is registered with 500 ms media info so the shadows can play it. One test checks a
 * single card's layout, text, looping and tap to pause or resume, then checks that destroying the
 * activity ends the player. The other swipes through seven cards and checks that recycled card
 * views show their cover again. Other feed tests reuse top() to find the card on top.
 */
package com.beltetor.nohi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J12: the home feed shows other users' videos as cards; the top card plays, loops, and a tap pauses or resumes it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The create listener fills this list in creation order, so players.get(0) is the first player
     * the feed made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        TestBackend.get();
        // the device decodes the video: 500 ms long
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void topCardPlaysLoopsAndPausesOnTap() {
        String nick = "alice" + System.nanoTime() % 10000;
        String url = FeedVideos.publish(nick);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));
        TestSession.login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View list = main.findViewById(R.id.video_gallery_choose_list);
        // The wait needs both a card and its hidden cover, because the stack fills in only after
        // the feed loads.
        TestBackend.waitUntil(() -> top(main) != null && top(main).findViewById(R.id.item_scroll_look_video_cover).getVisibility() == View.GONE);
        View card = top(main);
        // 720x1280 is taller than 3:2, so the video keeps its own height
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.findViewById(R.id.scroll_look_video_view).getLayoutParams().height);
        assertEquals(nick, ((TextView) card.findViewById(R.id.item_scroll_look_video_name)).getText().toString());
        assertEquals("hello from " + nick, ((TextView) card.findViewById(R.id.item_scroll_look_video_content)).getText().toString());
        MediaPlayer player = players.get(0);
        // 1200 ms is more than two 500 ms runs, so a player still playing has started over at
        // least twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue("loops", player.isPlaying());

        card.performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_scroll_look_video_play_button).getVisibility());
        assertTrue(!player.isPlaying());
        card.performClick();
        assertEquals(View.GONE, card.findViewById(R.id.item_scroll_look_video_play_button).getVisibility());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Taking the activity through pause, stop and destroy must leave the player in END, its
        // released state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** The view of a card that played and was swiped away shows its cover when it comes back for another card. */
    @Test
    public void reusedCardsShowTheirCover() {
        for (int i = 0; i < 7; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FeedVideos.publish("carl" + i + "_" + System.nanoTime() % 1000)),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        TestSession.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = main.findViewById(R.id.video_gallery_choose_list);
        TestBackend.waitUntil(() -> top(main) != null && top(main).findViewById(R.id.item_scroll_look_video_cover).getVisibility() == View.GONE);
        View first = top(main);
        SayNoTest.swipeUp(list);
        // A different view on top, with its cover hidden, shows that the swipe brought the next
        // card forward.
        TestBackend.waitUntil(() -> top(main) != first && top(main).findViewById(R.id.item_scroll_look_video_cover).getVisibility() == View.GONE);

        // the views of the cards swiped away come back, rebound, at the bottom of the stack
        ViewGroup stack = (ViewGroup) list;
        for (int i = 0; i < 3; i++) {
            SayNoTest.swipeUp(list);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The last child is the top card, which is playing, so only the views under it are
        // checked: with four children, indexes 0 to 2.
        for (int i = 0; i < stack.getChildCount() - 1; i++) {
            assertEquals(View.VISIBLE, stack.getChildAt(i).findViewById(R.id.item_scroll_look_video_cover).getVisibility());
        }
    }

    /** The top card is the last child the card stack drew. */
    static View top(MainActivity main) {
        android.view.ViewGroup list = main.findViewById(R.id.video_gallery_choose_list);
        // Returns null while the stack is empty, which the waitUntil conditions poll for.
        return list.getChildCount() == 0 ? null : list.getChildAt(list.getChildCount() - 1);
    }
}
