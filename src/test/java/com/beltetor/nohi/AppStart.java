package com.beltetor.nohi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * The start (run by the README's start command): the backend stand-in on 127.0.0.1, the app pointed at it, and the
 * launcher activity started through the manifest's MAIN/LAUNCHER intent, as Android would. Prints the screen it
 * lands on with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Calling TestBackend.get first starts the server and sets nohi.api.url before any app
        // code runs.
        System.out.println("backend stand-in at " + TestBackend.get().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // the user answers the permission dialogs with "allow"
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        // setPackage limits the query to this app. The first resolved activity is used, and
        // found.get(0) throws if the manifest declares no launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(app, found.get(0).activityInfo.name);
        // setup drives the activity through create, start and resume and makes it visible, so
        // whatever it posts is queued on the main looper.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launch).setup();
        while (true) {
            // idleFor advances the paused main looper's clock, so delayed posts such as timers
            // also run. Each pass is one navigation hop, and the loop ends when a pass starts
            // nothing.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // A screen that finished itself is taken through pause, stop and destroy; a screen
            // still open stays alive under the new one.
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
            }
            // The started intent must name a component class; that activity becomes the current
            // screen.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup();
        }
        Activity activity = screen.get();
        System.out.println("screen: " + activity.getClass().getName());
        // the screen's window and any popup window shown over it
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The window roots include the activity's window and any popup shown over it.
        for (String name : windows.getViewRootNames()) {
            print(windows.getRootView(name));
        }
    }

    private static void print(View view) {
        // Hidden subtrees are skipped whole, so the depth-first walk prints only text a user could
        // see.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
