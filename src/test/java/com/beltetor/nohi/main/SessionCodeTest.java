/*
 * Checks two session outcomes against the backend. With the token lifetime property set to zero,
 * opening MainActivity must replace the stored access token. After the server-side logout, opening
 * it again must start LoginMainActivity with the task cleared, show a toast and leave the stored
 * token empty.
 */
package com.beltetor.nohi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

/** J17: an expired access token (204) is refreshed; a session the server dropped (206) logs out to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionCodeTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @Test
    public void expiredTokenIsRefreshedAndDroppedSessionLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        TestSession.login();
        // Read before the launch so the wait can tell a refreshed token from the one login stored.
        String expired = AppInfoManager.getInstance().getAccessToken();
        System.setProperty("nohi.token.ttl", "0");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestBackend.waitUntil(() -> !expired.equals(AppInfoManager.getInstance().getAccessToken()));
        } finally {
            // Cleared in finally, so a timed-out wait doesn't leave the zero lifetime set for
            // later launches in the same JVM.
            System.clearProperty("nohi.token.ttl");
        }
        // A change to an empty token would also end the wait above; this rules that case out.
        assertNotEquals("", AppInfoManager.getInstance().getAccessToken());

        // the account signs out on another device: the server drops the session
        TestSession.post("/api/logout", AppInfoManager.getInstance().getAccessToken(), "{}");
        // Drops intents from earlier launches so the wait and checks below see only what the
        // second MainActivity starts.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(AppInfoManager.getInstance().isEmptyAccessToken());
    }
}
