/*
 * Tests the report flow from a feed card, through the reason list, the sub-reason list and the
 * detail form, and the failure path when the server cannot be reached. The first test builds the
 * card with Gson in the shape the index endpoint sends. It moves through ReportActivity,
 * ReportTwoActivity and ReportDetailActivity by clicking rows, uploads two screenshots and
 * submits. It then checks the last JSON report the backend recorded, the return to MainActivity
 * and the success toast. The second test points the API base URL at a closed local port and
 * expects an upload failure toast, a submit failure toast and the detail screen left open; the URL
 * is restored in a finally block.
 */
package com.beltetor.nohi.setting;

import static com.beltetor.nohi.TestUi.open;
import static com.beltetor.nohi.TestUi.shows;
import static com.beltetor.nohi.setting.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.module.request.RequestReportUpload;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;

/** J58: a report of a feed card, through the reasons, the sub-reasons and the description. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void reportFromFeedReachesServerAndReturnsToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.get();
        UserEntity author = TestSession.login();
        TestSession.login();
        // a feed card as GET /api/index hands it over
        UserVideoBean card = new Gson().fromJson("{\"user_id\":\"" + author.getId() + "\",\"im_number\":\"" + author.getIm_number()
                + "\",\"nick_name\":\"" + author.getNick_name() + "\",\"video_id\":\"1234\"}", UserVideoBean.class);

        // A bare Activity serves only as the context that starts the report screen; open then
        // builds whatever that start asked for.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ReportActivity.startReportUserActivity(feed, Constants.VIDEO_REPORT_TYPE.MAIN.ordinal(), card);
        ReportActivity reasons = open(ReportActivity.class);
        // The first reason leads to the sub-reason screen, whose list must show complaint_reason0.
        row(reasons, R.id.complaint_user_recycle, 0).performClick();
        ReportTwoActivity subReasons = open(ReportTwoActivity.class);
        assertTrue(shows(subReasons.getWindow().getDecorView(), app.getString(R.string.complaint_reason0)));
        // the shared last reason, back, then one of the set's own: filed under the first screen's reason
        row(subReasons, R.id.complaint_user_recycle, 4).performClick();
        // The screen the shared reason started is dropped here, so the next read returns the start
        // made by row 0.
        shadowOf(app).getNextStartedActivity();
        row(subReasons, R.id.complaint_user_recycle, 0).performClick();
        // The sub-reason row passes the card on as a parcelable extra that carries reason_type "1"
        // and the sub-reason text.
        UserVideoBean own = shadowOf(app).getNextStartedActivity().getParcelableExtra("activity_complaint_detail");
        assertEquals("1", own.getReason_type());
        assertEquals(app.getString(R.string.complaint_reason0), own.getReason());
        // Clicking the shared reason again is what finally opens the detail form, whose header
        // joins the complaint label and the type reason.
        row(subReasons, R.id.complaint_user_recycle, 4).performClick();
        ReportDetailActivity detail = open(ReportDetailActivity.class);
        assertTrue(shows(detail.getWindow().getDecorView(),
                app.getString(R.string.app_complaint) + " " + app.getString(R.string.complaint_two_type_reason)));

        // two screenshots, the second picked before the first one's upload answers
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each call removes one queued start until none is left, so the peek below can only see
        // the picker started by the next click.
        while (shadowOf(detail).getNextStartedActivityForResult() != null) {
            // forget the screens started so far: this list holds every start
        }
        row(detail, R.id.complaint_detail_recycler_upload_images, 0).performClick();
        TestBackend.waitUntil(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Intent album = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Both results go back to the same album intent at once, so the second arrives while the
        // first upload is in flight.
        for (String name : new String[] {"shot1.jpeg", "shot2.jpeg"}) {
            File shot = new File(app.getCacheDir(), name);
            Files.write(shot.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, (byte) 0xFF, (byte) 0xD9});
            shadowOf(detail).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        }
        // The private form is read by reflection; the wait polls its fields until both upload
        // callbacks have filled them.
        RequestReportUpload form = ReflectionHelpers.getField(detail, "requestReportUpload");
        TestBackend.waitUntil(() -> form.getReport_img_1() != null && form.getReport_img_2() != null);
        ((EditText) detail.findViewById(R.id.complaint_detail_et_content)).setText("他的视频里有不雅的内容，请处理");
        detail.findViewById(R.id.complaint_detail_submit).performClick();
        TestBackend.waitUntil(detail::isFinishing);

        JsonObject sent = TestBackend.get().reports.get(TestBackend.get().reports.size() - 1);
        assertEquals(author.getIm_number(), sent.get("im_number").getAsString());
        // The body carries 11 rather than the "1" that the sub-reason row passed along.
        assertEquals("11", sent.get("reason_type").getAsString());
        assertEquals("1234", sent.get("video_id").getAsString());
        // The URL that the second upload left on the form is sent unchanged.
        assertEquals(form.getReport_img_2(), sent.get("report_img_2").getAsString());
        assertEquals("他的视频里有不雅的内容，请处理", sent.get("content").getAsString());
        // Once the detail screen finishes, the app starts MainActivity rather than going back down
        // the report screens.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(app.getString(R.string.app_report_success_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenshotAndReportThatCannotReachServerAreToldAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend address is saved so the finally block can restore it for later tests in the
        // same JVM.
        String server = TestBackend.get().baseUrl();
        TestSession.login();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This card has only an im_number, a reason and a reason_type, so the detail screen is
        // opened directly and no video_id is involved.
        UserVideoBean card = new Gson().fromJson("{\"im_number\":\"100001\",\"reason\":\"垃圾广告\",\"reason_type\":\"4\"}", UserVideoBean.class);
        // the phone has lost its connection: nothing answers at the server's address
        try (ServerSocket gone = new ServerSocket(0)) {
            System.setProperty("nohi.api.url", "http://127.0.0.1:" + gone.getLocalPort());
        }
        try {
            ReportDetailActivity.startReportDetailActivity(Robolectric.buildActivity(Activity.class).setup().get(), card);
            ReportDetailActivity detail = open(ReportDetailActivity.class);
            row(detail, R.id.complaint_detail_recycler_upload_images, 0).performClick();
            ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
            // The one-element array lets the lambda keep the start it took; other starts are
            // discarded until one has request code 10002.
            TestBackend.waitUntil(() -> (picker[0] = shadowOf(detail).getNextStartedActivityForResult()) != null && picker[0].requestCode == 10002);
            File shot = new File(app.getCacheDir(), "shot.jpeg");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
            }
            shadowOf(detail).receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
            // The failed upload is reported by its own toast, and the form is still usable
            // afterwards.
            TestBackend.waitUntil(() -> app.getString(R.string.toast_upload_image_failure).equals(ShadowToast.getTextOfLatestToast()));

            ((EditText) detail.findViewById(R.id.complaint_detail_et_content)).setText("他一直在发广告，请处理一下");
            detail.findViewById(R.id.complaint_detail_submit).performClick();
            TestBackend.waitUntil(() -> app.getString(R.string.question_feed_back_failure).equals(ShadowToast.getTextOfLatestToast()));
            // A failed submit leaves the screen open with the text in place.
            assertFalse(detail.isFinishing());
        } finally {
            System.setProperty("nohi.api.url", server);
        }
    }
}
