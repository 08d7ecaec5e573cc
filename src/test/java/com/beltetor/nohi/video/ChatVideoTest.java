/*
 * Drives answering a received Hi from end to end. A signed-in user gets a Hi video from a new
 * user, opens its detail and answers it, then finds the Hi message in the chat and plays it full
 * screen. The main shell starts first, stays alive across every step and is torn down at the end.
 * Each step waits for the screen the previous one produced. The player screen is built from the
 * intent that the chat tap started.
 */
package com.beltetor.nohi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.TestUi;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.message.MessageChatActivity;
import com.beltetor.nohi.view.activity.video.HiVideoDetailActivity;
import com.beltetor.nohi.view.activity.video.VideoSuperPlayerActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J26 Hi back and J27: answering a received Hi opens the chat, whose Hi message plays the video full screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatVideoTest {

    @Before
    public void setUp() {
        // Obtains the shared backend before each test; the returned server is not kept, so only
        // the call's effect matters.
        TestBackend.get();
    }

    @Test
    public void hiBackOpensChatWhoseHiMessagePlaysTheVideo() {
        TestSession.login();
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the IM SDK to report a signed-in user after the main shell starts, so the chat
        // opened later has a session.
        TestBackend.waitUntil(() -> V2TIMManager.getInstance().getLoginUser() != null);
        // Posts one time video of mine, answered by a Hi from a new user erin; the returned Hi
        // video url is what the player must show at the end.
        String url = VideoUi.hisFrom("erin");
        // The first like_me entry is the newest received Hi, and its response_id is the id the
        // detail screen reads from its intent.
        int responseId = VideoUi.first("/api/news/like_me", AppInfoManager.getInstance().getAccessToken())
                .get("response_id").getAsInt();
        HiVideoDetailActivity detail = Robolectric.buildActivity(HiVideoDetailActivity.class,
                new Intent().putExtra("activity_main_into_video_id", responseId)).setup().get();
        TestBackend.waitUntil(() -> detail.findViewById(R.id.hellow_video_user_name).isShown());
        detail.findViewById(R.id.hellow_video_like).performClick();
        // Answering the Hi closes the detail screen, so the wait ends only once that answer has
        // been handled.
        TestBackend.waitUntil(detail::isFinishing);

        MessageChatActivity chat = TestUi.open(MessageChatActivity.class);
        TestUi.until(() -> chat.findViewById(R.id.msg_hi_body_image) != null
                && chat.findViewById(R.id.msg_hi_body_image).isShown());
        chat.findViewById(R.id.msg_hi_body_image).performClick();
        // The tap on the Hi message only records an intent with the application shadow; the player
        // is built from that intent so that its extras reach it.
        ActivityController<VideoSuperPlayerActivity> shown = Robolectric.buildActivity(VideoSuperPlayerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        VideoSuperPlayerActivity player = shown.get();
        PlayerView view = player.findViewById(R.id.superVodPlayerView);
        assertEquals(url, view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        // playWhenReady being true shows that playback starts as soon as the screen is up, and the
        // pause and resume below flip this same flag.
        assertTrue(view.getPlayer().getPlayWhenReady());
        // the video stops while the screen is away and plays again on return
        shown.pause();
        assertFalse(view.getPlayer().getPlayWhenReady());
        shown.resume();
        assertTrue(view.getPlayer().getPlayWhenReady());
        ViewGroup bar = player.findViewById(R.id.app_title_bar_video_super_player);
        // The title bar's first child is the back control, and tapping it must finish the player.
        bar.getChildAt(0).performClick();
        assertTrue(player.isFinishing());
        // Tears down the main shell started at the beginning, so it does not outlive this test.
        shell.pause().stop().destroy();
    }
}
