/*
 * Each test publishes one video as another user, signs in, waits for its card and taps Hi on it.
 * The first test hands back a recorded file through VideoPublishManager.setVideoPath and expects
 * the card to leave and the server to mark the video as answered. The second deletes the video
 * before Hi and expects the card to be dropped with the server's toast. The third deletes it
 * during recording and expects the failure toast, with the card kept. Each test has only one
 * publisher, so FeedVideos.ownerToken belongs to that user and the deletes act on that video.
 */
package com.beltetor.nohi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.videorecorder.TCVideoRecordActivity;
import com.tencent.qcloud.ugckit.VideoPublishManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J14: Hi on a card opens the recorder; the recorded greeting is uploaded as a response and the card leaves. */
@RunWith(RobolectricTestRunner.class)
public class SayHiTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void hiOpensRecorderAndUploadedAnswerRemovesCard() throws Exception {
        // A suffix from 0 to 9999 keeps the nick apart from users of other runs, so the name
        // checks find this card.
        String nick = "carol" + System.nanoTime() % 10000;
        FeedVideos.publish(nick);
        TestSession.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil(() -> HomeFeedTest.top(main) != null);
        View card = HomeFeedTest.top(main);
        assertEquals(nick, ((TextView) card.findViewById(R.id.item_scroll_look_video_name)).getText().toString());

        card.findViewById(R.id.item_video_gallery_choose_hi_button).performClick();
        // The recorder starts after the tap returns, so the test polls with peek, which leaves the
        // intent queued for getNextStartedActivity to take.
        TestBackend.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent recorder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TCVideoRecordActivity.class.getName(), recorder.getComponent().getClassName());
        // With a default of 0, a missing extra fails instead of matching.
        assertEquals(11000, recorder.getIntExtra("record_config_max_duration", 0));
        assertTrue(VideoPublishManager.getInstance().getHiVideoMark());

        // what the recorder and publish screens hand back
        File video = File.createTempFile("greeting", ".mp4");
        File cover = File.createTempFile("greeting", ".jpg");
        // The video gets 200,000 zero bytes and the cover 2,000, so neither upload file is empty.
        Files.write(video.toPath(), new byte[200_000]);
        Files.write(cover.toPath(), new byte[2_000]);
        // Handing the paths to the manager is what starts the upload of the greeting in this test.
        VideoPublishManager.getInstance().setVideoPath(video.getPath(), cover.getPath(), 720, 1280);
        // The card counts as removed once its view is detached from the stack.
        TestBackend.waitUntil(() -> card.getParent() == null);
        assertTrue(HomeFeedTest.top(main) == null || !nick.equals(((TextView) HomeFeedTest.top(main)
                .findViewById(R.id.item_scroll_look_video_name)).getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.main_upload_video_view).getVisibility());
        // The server's feed item for the published video must now show is_response "1".
        TestBackend.waitUntil(() -> "1".equals(FeedVideos.feedItem(nick).get("is_response").getAsString()));
    }

    @Test
    public void hiOnVideoDeletedMeanwhileDropsCardWithServerMessage() {
        String nick = "fay" + System.nanoTime() % 10000;
        FeedVideos.publish(nick);
        TestSession.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil(() -> HomeFeedTest.top(main) != null);
        View card = HomeFeedTest.top(main);
        // The time_id from the signed-in user's feed item is the id the delete call takes.
        TestSession.post("/api/video/del", FeedVideos.ownerToken,
                "{\"video_id\":" + FeedVideos.feedItem(nick).get("time_id").getAsInt() + "}");
        card.findViewById(R.id.item_video_gallery_choose_hi_button).performClick();
        TestBackend.waitUntil(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(HomeFeedTest.top(main) == null || !nick.equals(((TextView) HomeFeedTest.top(main)
                .findViewById(R.id.item_scroll_look_video_name)).getText().toString()));
    }

    @Test
    public void hiToVideoDeletedWhileRecordingIsToldAsFailedAndKeepsCard() throws Exception {
        String nick = "gil" + System.nanoTime() % 10000;
        FeedVideos.publish(nick);
        TestSession.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil(() -> HomeFeedTest.top(main) != null);
        View card = HomeFeedTest.top(main);
        // The id is read before Hi, because the delete below happens only after the recorder has
        // opened.
        int timeId = FeedVideos.feedItem(nick).get("time_id").getAsInt();
        card.findViewById(R.id.item_video_gallery_choose_hi_button).performClick();
        TestBackend.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // while the greeting is recorded, the video's owner deletes it
        TestSession.post("/api/video/del", FeedVideos.ownerToken, "{\"video_id\":" + timeId + "}");
        File video = File.createTempFile("greeting", ".mp4");
        Files.write(video.toPath(), new byte[200_000]);
        // This call passes a null cover path, unlike the first test.
        VideoPublishManager.getInstance().setVideoPath(video.getPath(), null, 720, 1280);
        String failure = RuntimeEnvironment.getApplication().getString(R.string.toast_upload_video_failure);
        TestBackend.waitUntil(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        // assertSame requires the very same view to stay on top, not just another card with the
        // same text.
        assertSame(card, HomeFeedTest.top(main));
    }
}
