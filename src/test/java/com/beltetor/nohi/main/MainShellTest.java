/*
 * Opens the main screen logged out and taps the conversation tab, expecting the login screen to
 * start and the pager to stay on page 0. Signed in, an open_conversation extra of "1" must open
 * the pager on page 2, and the home tab must bring it back to page 0.
 */
package com.beltetor.nohi.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.beltetor.nohi.R;
import com.beltetor.nohi.TestBackend;
import com.beltetor.nohi.TestSession;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11: the main shell's tabs, their login gate and the open_conversation extra. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void tabsOpenMessagesWhenLoggedInAndLoginOtherwise() {
        Application app = RuntimeEnvironment.getApplication();
        // Logging out first makes the conversation tab meet its login gate.
        AppInfoManager.getInstance().logout();
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        loggedOut.findViewById(R.id.main_bottom_bar_conversation_parent).performClick();
        assertEquals(LoginMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The pager is still on page 0 after the tap, so the login gate kept it from moving.
        assertEquals(0, ((ViewPager) loggedOut.findViewById(R.id.view_pager_main)).getCurrentItem());

        TestSession.login();
        // The extra goes in the intent the activity is built with, and page 2 is checked straight
        // after setup, with no tab tap.
        Intent link = new Intent(app, MainActivity.class).putExtra("open_conversation", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager_main);
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.main_bottom_bar_home_parent).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
