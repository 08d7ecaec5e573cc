package com.beltetor.nohi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J12: the home feed shows other users' videos as cards; the top card plays, loops, and a tap pauses or resumes it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = main.findViewById(R.id.video_gallery_choose_list);
        TestBackend.waitUntil(() -> top(main) != null && top(main).findViewById(R.id.item_scroll_look_video_cover).getVisibility() == View.GONE);
        View card = top(main);
        assertEquals(nick, ((TextView) card.findViewById(R.id.item_scroll_look_video_name)).getText().toString());
        assertEquals("hello from " + nick, ((TextView) card.findViewById(R.id.item_scroll_look_video_content)).getText().toString());
        MediaPlayer player = players.get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue("loops", player.isPlaying());

        card.performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_scroll_look_video_play_button).getVisibility());
        assertTrue(!player.isPlaying());
        card.performClick();
        assertEquals(View.GONE, card.findViewById(R.id.item_scroll_look_video_play_button).getVisibility());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** The top card is the last child the card stack drew. */
    static View top(MainActivity main) {
        android.view.ViewGroup list = main.findViewById(R.id.video_gallery_choose_list);
        return list.getChildCount() == 0 ? null : list.getChildAt(list.getChildCount() - 1);
    }
}
