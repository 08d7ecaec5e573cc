/*
 * Covers one of my own time videos opened from my page. The test checks what the video screen
 * shows, that taps open the more menu and an upward swipe closes the screen. It also checks ending
 * the video early and deleting it. Each test publishes a fresh video through openMyVideo, which
 * also stores the access token that the later server checks use. The more menu is reached through
 * the last child of the app bar or through a tap on the video overlay.
 */
package com.beltetor.nohi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.TestUi;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.view.activity.mine.MineHomePageActivity;
import com.beltetor.nohi.view.activity.video.LookVideoActivity;
import com.beltetor.nohi.view.widget.user.LookVideoDeleteView;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J22-J24: one of my time videos opened from my page: watch it, end it early, delete it. */
@RunWith(RobolectricTestRunner.class)
public class LookVideoTest {

    /**
     * Set by openMyVideo, so it is only valid after that helper has run in the same test.
     */
    private String token;

    @Before
    public void setUp() {
        TestBackend.get();
    }

    /** Publishes a time video as the signed-in user and opens it from the grid of my page. */
    private LookVideoActivity openMyVideo() {
        TestSession.login();
        token = AppInfoManager.getInstance().getAccessToken();
        // A duration of "3" is what makes the screen show "3小时可见" (visible for 3 hours), and the
        // content "sunset" is the caption checked later.
        TestSession.post("/api/video/time_add", token, "{\"video_url\":\"" + TestBackend.get().baseUrl()
                + "/storage/v.mp4\",\"cover_url\":\"c.jpg\",\"duration\":\"3\",\"content\":\"sunset\"}");
        MineHomePageActivity page = Robolectric.buildActivity(MineHomePageActivity.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.mine_home_page_recycle);
        TestBackend.waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        // Idles the main looper after the item arrives, so the grid has laid out a view holder for
        // position 0 before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return TestUi.open(LookVideoActivity.class);
    }

    private static void openMoreMenu(LookVideoActivity look) {
        ViewGroup bar = look.findViewById(R.id.look_video_appbar);
        // The app bar's last child is the more button; both the menu tests and the watch test go
        // through it.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    /**
     * Builds a MotionEvent whose down time and event time are both the given time, with no meta
     * state, and dispatches it straight to the view.
     */
    private static void touch(long time, View v, float x, float y, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    public void watchMyVideoWithOverlayMenuAndSwipeUpToClose() {
        LookVideoActivity look = openMyVideo();
        assertEquals("sunset", ((TextView) look.findViewById(R.id.look_video_text)).getText().toString());
        assertEquals(AppInfoManager.getInstance().getUserInfo().getNick_name(),
                ((TextView) look.findViewById(R.id.look_video_user_name)).getText().toString());
        assertEquals("3小时可见", ((TextView) look.findViewById(R.id.look_video_user_show_time)).getText().toString());
        PlayerView player = look.findViewById(R.id.look_video_player);
        assertEquals(TestBackend.get().baseUrl() + "/storage/v.mp4",
                player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayer().getPlayWhenReady());

        openMoreMenu(look);
        assertNotNull(TestUi.popupView(R.id.view_mine_home_page_video_delete0));
        TestUi.popupView(R.id.view_mine_home_page_video_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The overlay above the player takes the touches that either open the menu or close the
        // screen.
        View overlay = look.findViewById(R.id.look_video_player_button);
        // taps on the video, the first with a little drift, each open the more menu
        LookVideoDeleteView menu = ReflectionHelpers.getField(look, "lookVideoDeleteView");
        // A drift of 2 pixels, then none: both must still count as a tap, because each pair of
        // events is only 50 ms apart.
        for (int drift : new int[] {2, 0}) {
            // Waits for the previous dismissal to take effect, so that the assertion proves this
            // very tap opened the menu.
            TestUi.until(() -> !menu.isShowing());
            touch(0, overlay, 200, 900, MotionEvent.ACTION_DOWN);
            touch(50, overlay, 200 + drift, 900 + drift, MotionEvent.ACTION_UP);
            assertTrue(menu.isShowing());
            TestUi.popupView(R.id.view_mine_home_page_video_cancle).performClick();
        }
        TestUi.until(() -> !menu.isShowing());
        touch(0, overlay, 200, 900, MotionEvent.ACTION_DOWN);
        // Moves 400 pixels up (900 to 500) with a 5 pixel sideways drift in 100 ms, and this must
        // count as a swipe up that finishes the screen.
        touch(100, overlay, 205, 500, MotionEvent.ACTION_UP);
        assertTrue(look.isFinishing());
    }

    @Test
    public void endTimeVideoEarly() {
        LookVideoActivity look = openMyVideo();
        openMoreMenu(look);
        TextView end = (TextView) TestUi.popupView(R.id.view_mine_home_page_video_status);
        // The status entry of the menu must show the end-early text before it is tapped.
        assertEquals(look.getString(R.string.look_video_end_status), end.getText().toString());
        end.performClick();
        TestBackend.waitUntil(look::isFinishing);
        // Once the video is ended early, the server marks it with is_use 0.
        assertEquals(0, VideoUi.first("/api/video/my_time", token).get("is_use").getAsInt());
    }

    @Test
    public void deleteMyVideo() {
        LookVideoActivity look = openMyVideo();
        openMoreMenu(look);
        TestUi.popupView(R.id.view_mine_home_page_video_delete0).performClick();
        TestUi.popupView(R.id.view_mine_home_page_video_delete_ok).performClick();
        TestBackend.waitUntil(look::isFinishing);
        // The toast "删除成功" (deleted successfully) confirms the delete to the user.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The my_time list is empty afterwards, so the video is gone on the server and not just
        // closed on screen.
        assertEquals(0, TestSession.post("/api/video/my_time", token, "{}").getAsJsonObject("data")
                .getAsJsonArray("data").size());
    }
}
