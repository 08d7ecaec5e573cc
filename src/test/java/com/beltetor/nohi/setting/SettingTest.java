/*
 * Checks the settings list and the screens its rows open, each test on a freshly built
 * SettingActivity with the session from setUp. Rows are addressed by adapter position: 0
 * notifications, 1 privacy, 2 about, 3 help and 4 cache. The tests check the system settings
 * intents, the permission switches, the version label and the web page URLs. They also check the
 * cache size before and after clearing, the logout that clears the token and opens login in a new
 * task, and the web page's title and progress bar.
 */
package com.beltetor.nohi.setting;

import static com.beltetor.nohi.TestUi.open;
import static com.beltetor.nohi.TestUi.popupView;
import static com.beltetor.nohi.TestUi.shows;
import static com.beltetor.nohi.setting.Ui.apiCode;
import static com.beltetor.nohi.setting.Ui.row;
import static com.beltetor.nohi.setting.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.activity.setting.AppAboutActivity;
import com.beltetor.nohi.view.activity.setting.AppWebViewActivity;
import com.beltetor.nohi.view.activity.setting.HelpFeedbackActivity;
import com.beltetor.nohi.view.activity.setting.QuestionFeedbackActivity;
import com.beltetor.nohi.view.activity.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** J51–J54, J56, J57, J60: the settings screen and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.get();
        TestSession.login();
    }

    /**
     * setup() takes the activity through create, start and resume, so its list can be laid out by
     * the row helper.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void notificationRowOpensSystemNotificationPage() {
        SettingActivity a = settings();
        // Six rows in all; this test only opens the first.
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.setting_info_recycle)).getAdapter().getItemCount());
        View notice = row(a, R.id.setting_info_recycle, 0);
        assertEquals(a.getString(R.string.setting_message_notice), text(notice, R.id.item_setting_info_user_text));
        notice.performClick();
        Intent system = shadowOf(app).getNextStartedActivity();
        // The notification row opens the system notification page for this package instead of an
        // app screen.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(app.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void privacyPageShowsPermissionsAndTogglesOpenAppDetails() {
        // RECORD_AUDIO is granted as well, so both switches checked below start on.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The privacy row opens HelpFeedbackActivity too, but in a mode with the privacy title
        // shown and the feedback button hidden.
        row(settings(), R.id.setting_info_recycle, 1).performClick();
        HelpFeedbackActivity page = open(HelpFeedbackActivity.class);
        assertTrue(page.findViewById(R.id.setting_private_title).isShown());
        assertFalse(page.findViewById(R.id.setting_private_question_back_button).isShown());
        // Row 0 holds the camera switch and row 2 the audio switch, as the label check below
        // confirms.
        CompoundButton camera = row(page, R.id.setting_private_question_back_recycle, 0).findViewById(R.id.item_setting_private_switch_button);
        CompoundButton audio = row(page, R.id.setting_private_question_back_recycle, 2).findViewById(R.id.item_setting_private_switch_button);
        assertEquals(page.getString(R.string.setting_audio_limit), text(row(page, R.id.setting_private_question_back_recycle, 2),
                R.id.item_setting_private_text));
        assertTrue(camera.isChecked());
        assertTrue(audio.isChecked());

        // Tapping a switch does not change a permission in place: it opens the system details page
        // for this package and finishes the privacy page.
        audio.performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndOpensItsPages() throws Exception {
        row(settings(), R.id.setting_info_recycle, 2).performClick();
        AppAboutActivity about = open(AppAboutActivity.class);
        // The label is built from the installed versionName with a "v" in front, so the version
        // must be present.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertNotNull(version);
        assertEquals("v" + version, ((TextView) about.findViewById(R.id.app_about_code)).getText().toString());
        // The first item of the about page opens the privacy policy in the web view.
        about.findViewById(R.id.app_about_item_parent1).performClick();
        AppWebViewActivity web = open(AppWebViewActivity.class);
        assertEquals(Constants.HTML_PRIVACY, shadowOf((WebView) web.findViewById(R.id.app_web_view)).getLastLoadedUrl());
        assertTrue(shows(web.getWindow().getDecorView(), about.getString(R.string.app_about_private)));
    }

    @Test
    public void helpShowsQuestionsAndFeedbackButton() {
        row(settings(), R.id.setting_info_recycle, 3).performClick();
        HelpFeedbackActivity help = open(HelpFeedbackActivity.class);
        // Row 1 is the friend question; tapping it loads Constants.HTML_FRIEND in the web view.
        View friend = row(help, R.id.setting_private_question_back_recycle, 1);
        assertEquals(help.getString(R.string.setting_friend_question), text(friend, R.id.item_setting_help_back_question_text));
        friend.performClick();
        AppWebViewActivity web = open(AppWebViewActivity.class);
        assertEquals(Constants.HTML_FRIEND, shadowOf((WebView) web.findViewById(R.id.app_web_view)).getLastLoadedUrl());

        // The feedback button is only shown in help mode, and open fails unless it starts
        // QuestionFeedbackActivity.
        help.findViewById(R.id.setting_private_question_back_button).performClick();
        open(QuestionFeedbackActivity.class);
    }

    @Test
    public void clearCacheEmptiesTheImageFolder() throws Exception {
        // The file is written where Glide keeps its photo cache, so clearing the cache must remove
        // it.
        File dir = com.bumptech.glide.Glide.getPhotoCacheDir(app); // where Glide caches the app's images
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cached.jpeg"))) {
            // 4096 zero bytes are 4096 / 1024 = 4 KB, shown as "4.000KB", and "0.0KB" after
            // clearing.
            out.write(new byte[4096]);
        }
        SettingActivity a = settings();
        View cache = row(a, R.id.setting_info_recycle, 4);
        assertEquals("4.000KB", text(cache, R.id.item_setting_info_user_cache));
        cache.performClick();
        // The progress overlay is shown right after the tap; 1500 ms of main-looper time lets the
        // delayed clearing finish and hide it.
        assertTrue(a.findViewById(R.id.setting_app_progress_parent).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(a.findViewById(R.id.setting_app_progress_parent).isShown());
        // The row is looked up again because the list is rebound after clearing.
        assertEquals("0.0KB", text(row(a, R.id.setting_info_recycle, 4), R.id.item_setting_info_user_cache));
        assertEquals(0, dir.list().length);
    }

    @Test
    public void logoutEndsSessionAndOpensLogin() throws Exception {
        // Saved before logout, which empties the local token that the last assertion still needs.
        String token = AppInfoManager.getInstance().getAccessToken();
        SettingActivity a = settings();
        a.findViewById(R.id.setting_info_out_login).performClick();
        popupView(R.id.app_normal_dialog_end_button).performClick();
        TestBackend.waitUntil(a::isFinishing);
        assertTrue(AppInfoManager.getInstance().isEmptyAccessToken());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        // Exactly these two flags are set, so login opens in a new task that replaces the old back
        // stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals(206, apiCode("/api/cosToken", token));
    }

    @Test
    public void webPageShowsTitleUrlAndProgress() {
        // Started from the Application context with a page URL and the title "举报规则".
        AppWebViewActivity.startAppWebViewActivity(app, Constants.HTML_REPORT, "举报规则");
        AppWebViewActivity web = open(AppWebViewActivity.class);
        assertTrue(shows(web.getWindow().getDecorView(), "举报规则"));
        WebView page = web.findViewById(R.id.app_web_view);
        assertEquals(Constants.HTML_REPORT, shadowOf(page).getLastLoadedUrl());
        ProgressBar progress = web.findViewById(R.id.app_web_view_progress);
        // The chrome client is driven directly: at 40 the bar shows that value, and at 100 it is
        // hidden.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, progress.getProgress());
        assertTrue(progress.isShown());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertFalse(progress.isShown());
    }
}
