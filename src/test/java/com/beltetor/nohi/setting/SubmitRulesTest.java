/*
 * Covers two submit rules shared by feedback and report. In the first test the server session is
 * ended while the local token stays stored; feedback then finishes with a failure toast, while the
 * report shows the re-login message, stays open and starts nothing. In the second test the text "
 * 广告广告   " trims from 10 to 4 characters. It is turned down on the device with the length toast,
 * and no report reaches the backend.
 */
package com.beltetor.nohi.setting;

import static com.beltetor.nohi.TestUi.open;
import static com.beltetor.nohi.setting.Ui.apiCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.view.activity.setting.QuestionFeedbackActivity;
import com.beltetor.nohi.view.activity.setting.ReportDetailActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The submit rules of feedback and report: a refusal by the server, and text padded with spaces. */
@RunWith(RobolectricTestRunner.class)
public class SubmitRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.get();
        TestSession.login();
    }

    /**
     * Builds the report detail screen from a fixed card, started from a bare Activity and opened
     * the way the app would start it.
     */
    private ReportDetailActivity reportDetail() {
        UserVideoBean card = new Gson().fromJson("{\"im_number\":\"100001\",\"reason\":\"垃圾广告\",\"reason_type\":\"4\"}", UserVideoBean.class);
        ReportDetailActivity.startReportDetailActivity(Robolectric.buildActivity(Activity.class).setup().get(), card);
        return open(ReportDetailActivity.class);
    }

    @Test
    public void refusedSubmitsAreNotShownAsSuccess() throws Exception {
        // the session has ended on the server
        apiCode("/api/logout", AppInfoManager.getInstance().getAccessToken());

        QuestionFeedbackActivity feedback = Robolectric.buildActivity(QuestionFeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("视频播放时偶尔会卡住不动");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        // On a refusal, the feedback screen still finishes, unlike the report screen below.
        TestBackend.waitUntil(feedback::isFinishing);
        assertEquals(app.getString(R.string.question_feed_back_failure), ShadowToast.getTextOfLatestToast());

        ReportDetailActivity report = reportDetail();
        ((EditText) report.findViewById(R.id.complaint_detail_et_content)).setText("他一直在发广告，请处理一下");
        report.findViewById(R.id.complaint_detail_submit).performClick();
        TestBackend.waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isFinishing());
        // Nothing was started, so the refused report did not move on to MainActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void paddingSpacesDoNotCountTowardsReportText() {
        // Counted first, so the last assertion shows that no new report reached the backend.
        int reports = TestBackend.get().reports.size();
        ReportDetailActivity report = reportDetail();
        ((EditText) report.findViewById(R.id.complaint_detail_et_content)).setText("   广告广告   ");
        report.findViewById(R.id.complaint_detail_submit).performClick();
        // Idling the main looper is enough here because the text is rejected before any request is
        // made.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.question_feed_back_content_length), ShadowToast.getTextOfLatestToast());
        assertEquals(reports, TestBackend.get().reports.size());
    }
}
