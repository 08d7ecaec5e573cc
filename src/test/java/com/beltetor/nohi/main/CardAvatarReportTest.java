/*
 * Drives the home screen as a guest and then signed in, checking where a tap on the avatar leads
 * each time. The signed-in screen is then used to long-press the top feed card and follow the
 * report choice to the report screen. One video, published by a user with a fresh nick, supplies
 * the card, so the report extras can be checked against that nick. Started activities are taken
 * from Robolectric's queue in order, so each assertion reads the intent from the step just before
 * it.
 */
package com.beltetor.nohi.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.activity.mine.MineHomePageActivity;
import com.beltetor.nohi.view.activity.setting.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: the avatar on home opens login or the own page; a long press on a card reports its author. */
@RunWith(RobolectricTestRunner.class)
public class CardAvatarReportTest {

    @Before
    public void setUp() {
        // The returned backend is dropped, but the call runs before each test and so ahead of any
        // request made through FeedVideos or TestSession.
        TestBackend.get();
    }

    @Test
    public void avatarAndLongPressReport() {
        Application app = RuntimeEnvironment.getApplication();
        // System.nanoTime() modulo 10000 adds a suffix from 0 to 9999, so the name is unlikely to
        // match a user left by another run, and the final nick check points at this video.
        String nick = "erin" + System.nanoTime() % 10000;
        FeedVideos.publish(nick);
        // Logging out before the activity is built makes the avatar tap take the guest path.
        AppInfoManager.getInstance().logout();
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.findViewById(R.id.user_head_image).performClick();
        assertEquals(LoginMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TestSession.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.user_head_image).performClick();
        assertEquals(MineHomePageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TestBackend.waitUntil(() -> HomeFeedTest.top(main) != null);
        HomeFeedTest.top(main).performLongClick();
        // Draining the main looper lets the popup from the long press show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow dialog = shadowOf(app).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.view_report_video_ok).performClick();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // With a default of -1, a missing extra fails here instead of passing as 0.
        assertEquals(0, report.getIntExtra("activity_complaint_user_type", -1));
        assertEquals(nick, ((UserVideoBean) report.getParcelableExtra("activity_complaint_user")).getNick_name());
    }
}
