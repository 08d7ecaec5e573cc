package com.beltetor.nohi.setting;

import static com.beltetor.nohi.TestUi.open;
import static com.beltetor.nohi.TestUi.shows;
import static com.beltetor.nohi.setting.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.setting.ReportActivity;
import com.beltetor.nohi.view.activity.setting.ReportDetailActivity;
import com.beltetor.nohi.view.activity.setting.ReportTwoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J58: a report of a feed card, through the reasons, the sub-reasons and the description. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportFromFeedReachesServerAndReturnsToMain() {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.get();
        UserEntity author = TestSession.login();
        TestSession.login();
        // a feed card as GET /api/index hands it over
        UserVideoBean card = new Gson().fromJson("{\"user_id\":\"" + author.getId() + "\",\"im_number\":\"" + author.getIm_number()
                + "\",\"nick_name\":\"" + author.getNick_name() + "\",\"video_id\":\"1234\"}", UserVideoBean.class);

        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ReportActivity.startReportUserActivity(feed, Constants.VIDEO_REPORT_TYPE.MAIN.ordinal(), card);
        ReportActivity reasons = open(ReportActivity.class);
        row(reasons, R.id.complaint_user_recycle, 0).performClick();
        ReportTwoActivity subReasons = open(ReportTwoActivity.class);
        assertTrue(shows(subReasons.getWindow().getDecorView(), app.getString(R.string.complaint_reason0)));
        // the shared last reason, back, then one of the set's own: filed under the first screen's reason
        row(subReasons, R.id.complaint_user_recycle, 4).performClick();
        shadowOf(app).getNextStartedActivity();
        row(subReasons, R.id.complaint_user_recycle, 0).performClick();
        UserVideoBean own = shadowOf(app).getNextStartedActivity().getParcelableExtra("activity_complaint_detail");
        assertEquals("1", own.getReason_type());
        assertEquals(app.getString(R.string.complaint_reason0), own.getReason());
        row(subReasons, R.id.complaint_user_recycle, 4).performClick();
        ReportDetailActivity detail = open(ReportDetailActivity.class);
        assertTrue(shows(detail.getWindow().getDecorView(),
                app.getString(R.string.app_complaint) + " " + app.getString(R.string.complaint_two_type_reason)));

        ((EditText) detail.findViewById(R.id.complaint_detail_et_content)).setText("他的视频里有不雅的内容，请处理");
        detail.findViewById(R.id.complaint_detail_submit).performClick();
        TestBackend.waitUntil(detail::isFinishing);

        JsonObject sent = TestBackend.get().reports.get(TestBackend.get().reports.size() - 1);
        assertEquals(author.getIm_number(), sent.get("im_number").getAsString());
        assertEquals("11", sent.get("reason_type").getAsString());
        assertEquals("1234", sent.get("video_id").getAsString());
        assertEquals("他的视频里有不雅的内容，请处理", sent.get("content").getAsString());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(app.getString(R.string.app_report_success_toast), ShadowToast.getTextOfLatestToast());
    }
}
