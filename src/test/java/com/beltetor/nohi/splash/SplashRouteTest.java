/*
 * Checks where SplashActivity sends the user, from a plain launcher intent and from app deep
 * links, and that it finishes afterwards. Each launch first checks that the intent resolves to
 * SplashActivity. It then runs the splash for 1600 ms of main-looper time and returns the names of
 * the activities it started, in the order they were started. Account state is set by storing a
 * user with one field null at a time. The expected screen is the first step not yet done: phone
 * binding, then nick name and birthday, then the head image.
 */
package com.beltetor.nohi.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.module.entity.UserEntity;
import com.beltetor.nohi.view.activity.MainActivity;
import com.beltetor.nohi.view.activity.login.CompleteUserHeardActivity;
import com.beltetor.nohi.view.activity.login.CompleteUserInfoActivity;
import com.beltetor.nohi.view.activity.login.LoginBindActivity;
import com.beltetor.nohi.view.activity.login.LoginMainActivity;
import com.beltetor.nohi.view.activity.mine.MineHomePageActivity;
import com.beltetor.nohi.view.activity.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J1: the launcher routes by deep link or by the account state, then finishes. */
@RunWith(RobolectricTestRunner.class)
public class SplashRouteTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so permission checks during the splash
        // succeed.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    private static UserEntity user(String mobile, String nick, String birthday, String head) {
        UserEntity user = new UserEntity();
        user.setMobile(mobile);
        user.setNick_name(nick);
        user.setBirthday(birthday);
        user.setHead_url(head);
        return user;
    }

    private void signIn(UserEntity user) {
        // Stores fixed tokens with this user as a signed-in session, replacing whatever the
        // previous launch used.
        AppInfoManager.getInstance().setUserInfo("access", "refresh", user);
    }

    /** Starts what the intent resolves to, as Android would, lets the splash run out, and lists what it started. */
    private List<String> launch(Intent intent) {
        // Resolving through the package manager checks that the manifest's intent filters send
        // this intent to the splash screen.
        String target = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), target);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // 1600 ms of main-looper time lets the splash's delayed routing run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(controller.get().isFinishing());
        List<String> started = new ArrayList<>();
        // Robolectric hands back the most recent start first: add each in front to keep launch order
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // The suffix marks a start that carries the open_conversation extra, so the
            // conversation link can be told apart from a plain start of MainActivity.
            started.add(0, next.getComponent().getClassName()
                    + (next.hasExtra("open_conversation") ? "+open_conversation" : ""));
        }
        return started;
    }

    private List<String> launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
    }

    private List<String> open(String path) {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.parse("beltetor://app" + path)));
    }

    private static List<String> names(Class<?>... classes) {
        List<String> list = new ArrayList<>();
        for (Class<?> c : classes) {
            list.add(c.getName());
        }
        return list;
    }

    @Test
    public void accountStateOpensTheFirstStepNotDone() {
        // With no stored user, the launcher goes to login.
        assertEquals(names(LoginMainActivity.class), launch());
        signIn(user(null, "nick", "2000-01-01", "http://h/a.jpg"));
        // A user without a mobile must bind a phone first, even with every other field set.
        assertEquals(names(LoginBindActivity.class), launch());
        signIn(user("13800000000", null, "2000-01-01", "http://h/a.jpg"));
        assertEquals(names(CompleteUserInfoActivity.class), launch());
        signIn(user("13800000000", "nick", null, "http://h/a.jpg"));
        // A missing birthday leads to the same info screen as a missing nick name.
        assertEquals(names(CompleteUserInfoActivity.class), launch());
        signIn(user("13800000000", "nick", "2000-01-01", null));
        assertEquals(names(CompleteUserHeardActivity.class), launch());
        signIn(user("13800000000", "nick", "2000-01-01", "http://h/a.jpg"));
        assertEquals(names(MainActivity.class), launch());
        // This flag sends a fully filled profile back to the head image step.
        AppInfoManager.getInstance().setUserHeardUpLoadNextTrue();
        assertEquals(names(CompleteUserHeardActivity.class), launch());
    }

    @Test
    public void deepLinksOpenTheirScreen() {
        // Without a session, each deep link goes to login instead.
        assertEquals(names(LoginMainActivity.class), open("/mine"));
        assertEquals(names(LoginMainActivity.class), open("/conversation"));
        signIn(user("13800000000", "nick", "2000-01-01", "http://h/a.jpg"));
        assertEquals(names(MainActivity.class), open("/splash"));
        assertEquals(names(MainActivity.class), open("/main"));
        // /mine starts MainActivity and then MineHomePageActivity, so the home screen is
        // underneath.
        assertEquals(names(MainActivity.class, MineHomePageActivity.class), open("/mine"));
        List<String> expected = new ArrayList<>();
        // /conversation starts only MainActivity, with the extra that asks it to open the
        // conversation.
        expected.add(MainActivity.class.getName() + "+open_conversation");
        assertEquals(expected, open("/conversation"));
    }
}
