/*
 * Checks the detail screen of a received Hi. It shows the sender's name, the date the Hi was sent
 * and the Hi's video. It links to the sender's page and to a report screen, and saying no removes
 * the Hi. The Hi's stored send time is moved back into last month through VideoUi.sentAt, so the
 * date label follows a known rule. Started screens are read from the application shadow rather
 * than built.
 */
package com.beltetor.nohi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.view.activity.mine.OtherUserHomePageActivity;
import com.beltetor.nohi.view.activity.setting.ReportActivity;
import com.beltetor.nohi.view.activity.video.HiVideoDetailActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** J26: a received Hi video: who sent it, their page, a report, and saying no. */
@RunWith(RobolectricTestRunner.class)
public class HiVideoDetailTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void hiDetailShowsSenderOpensPageAndReportAndSaysNo() throws Exception {
        TestSession.login();
        String url = VideoUi.hisFrom("dora");
        String token = AppInfoManager.getInstance().getAccessToken();
        // The newest like_me entry is dora's Hi, and its response_id is the id passed to the
        // detail screen below.
        int responseId = VideoUi.first("/api/news/like_me", token).get("response_id").getAsInt();
        Calendar sent = Calendar.getInstance();
        boolean firstOfMonth = sent.get(Calendar.DAY_OF_MONTH) == 1;
        // Calendar is lenient, so day 0 rolls back to the previous month's last day; for example
        // the 15th of March becomes the 28th or 29th of February at the same time of day.
        sent.set(Calendar.DAY_OF_MONTH, 0); // the Hi came late last month, on its last day
        // sentAt takes epoch seconds, so the milliseconds are divided by 1000.
        VideoUi.sentAt(responseId, sent.getTimeInMillis() / 1000);
        HiVideoDetailActivity detail = Robolectric.buildActivity(HiVideoDetailActivity.class,
                new Intent().putExtra("activity_main_into_video_id", responseId)).setup().get();
        TextView name = detail.findViewById(R.id.hellow_video_user_name);
        TestBackend.waitUntil(() -> "dora".equals(name.getText().toString()));
        // On the 1st of a month, day 0 is the day before, so the label must be "昨天" (yesterday);
        // on any other day it is the month and day, such as "02-28".
        assertEquals(firstOfMonth ? "昨天" : new SimpleDateFormat("MM-dd").format(sent.getTime()),
                ((TextView) detail.findViewById(R.id.hellow_video_user_time)).getText().toString());
        assertEquals(url, ((PlayerView) detail.findViewById(R.id.hellow_video_player_view)).getPlayer()
                .getCurrentMediaItem().playbackProperties.uri.toString());

        detail.findViewById(R.id.hellow_video_user_heard).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OtherUserHomePageActivity.class.getName(), page.getComponent().getClassName());
        ViewGroup bar = detail.findViewById(R.id.hellow_video_app_bar);
        // The app bar's last child brings up the report view, whose ok button is tapped next to
        // open ReportActivity.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        detail.findViewById(R.id.view_report_video_ok).performClick();
        assertEquals(ReportActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.hellow_video_no_like).performClick();
        // Saying no first asks for confirmation in a popup, and nothing is sent until its ok
        // button is tapped.
        assertTrue(detail.findViewById(R.id.view_hellow_video_popup).isShown());
        detail.findViewById(R.id.view_hellow_video_popup_ok).performClick();
        TestBackend.waitUntil(detail::isFinishing);
        // After the confirmed no, the like_me list must be empty, so the only Hi is gone on the
        // server side.
        assertEquals(0, TestSession.post("/api/news/like_me", token, "{}").getAsJsonObject("data")
                .getAsJsonArray("data").size());
    }
}
