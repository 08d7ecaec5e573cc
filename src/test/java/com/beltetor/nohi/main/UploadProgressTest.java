/*
 * Drives the home screen's upload flow through VideoPublishManager, with a temp file as the video.
 * A first time-video upload must show the progress view, refuse the record tab with a toast, then
 * hide the view. A second one, with a directory as its cover, must end in the failure toast and
 * leave the record tab and avatar working. Last, a Hi is started from the top card, and its
 * failing upload must leave that same card view on top.
 */
package com.beltetor.nohi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.mine.MineHomePageActivity;
import com.beltetor.videorecorder.TCVideoRecordActivity;
import com.tencent.qcloud.ugckit.VideoPublishManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** J15: the upload progress view on home, the record tab refused while uploading, and the failure toast; a failed Hi keeps its card. */
@RunWith(RobolectricTestRunner.class)
public class UploadProgressTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void progressLocksRecordingUntilDoneAndFailureIsToasted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the feed a card for the Hi part at the end.
        FeedVideos.publish("gus" + System.nanoTime() % 10000);
        TestSession.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View progress = main.findViewById(R.id.main_upload_video_view);
        File video = File.createTempFile("time", ".mp4");
        // The file holds 3,000,000 zero bytes; its contents are not a real video.
        Files.write(video.toPath(), new byte[3_000_000]);

        // the recorder and publish screens hand back a time video
        VideoPublishManager.getInstance().setTimeVideoMark();
        VideoPublishManager.getInstance().setVideoPath(video.getPath(), null, 720, 1280);
        // Runs one main-looper task at a time and sleeps 5 ms when idle so background work can
        // post. It stops as soon as the view turns visible rather than draining tasks that could
        // run past that state, with a deadline of 10 s.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        while (progress.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        assertEquals(View.VISIBLE, progress.getVisibility());
        main.findViewById(R.id.main_bottom_bar_record_parent).performClick();
        assertEquals(app.getString(R.string.main_response_video_upload), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also consumes the intent, so null shows that the refused tap
        // started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        TestBackend.waitUntil(() -> progress.getVisibility() == View.GONE);

        // a folder as the cover: the video goes up, then the cover can't be read and the upload fails
        VideoPublishManager.getInstance().setTimeVideoMark();
        VideoPublishManager.getInstance().setVideoPath(video.getPath(), video.getParent(), 720, 1280);
        TestBackend.waitUntil(() -> app.getString(R.string.toast_upload_video_failure).equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.main_bottom_bar_record_parent).performClick();
        assertEquals(TCVideoRecordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.user_head_image).performClick();
        assertEquals(MineHomePageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a Hi whose upload fails leaves its card for another try
        TestBackend.waitUntil(() -> HomeFeedTest.top(main) != null);
        View card = HomeFeedTest.top(main);
        card.findViewById(R.id.item_video_gallery_choose_hi_button).performClick();
        TestBackend.waitUntil(() -> shadowOf(app).getNextStartedActivity() != null);
        // Clears the earlier failure toast, which would otherwise satisfy the wait below at once.
        ShadowToast.reset();
        // Unlike the two uploads above, no time-video mark is set before this one.
        VideoPublishManager.getInstance().setVideoPath(video.getPath(), video.getParent(), 720, 1280);
        TestBackend.waitUntil(() -> app.getString(R.string.toast_upload_video_failure).equals(ShadowToast.getTextOfLatestToast()));
        // Two seconds of looper time let any delayed change to the feed run before the check;
        // assertSame needs the very same view object, not an equal one.
        looper.idleFor(Duration.ofSeconds(2));
        assertSame(card, HomeFeedTest.top(main));
    }
}
