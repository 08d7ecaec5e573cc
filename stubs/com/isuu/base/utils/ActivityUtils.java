// Stand-in for the unpublished com.isuu base library: the stack of live activities, and starting and finishing by class.
package com.isuu.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ActivityUtils {
    private static final LinkedList<Activity> STACK = new LinkedList<>();

    static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle b) {
            toTop(a);
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
            toTop(a);
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            synchronized (STACK) {
                STACK.remove(a);
            }
        }
    };

    private static void toTop(Activity a) {
        synchronized (STACK) {
            STACK.remove(a);
            STACK.addLast(a);
        }
    }

    static void clear() {
        synchronized (STACK) {
            STACK.clear();
        }
    }

    private static List<Activity> live() {
        List<Activity> list = new ArrayList<>();
        synchronized (STACK) {
            for (Activity a : STACK) {
                if (!a.isFinishing()) {
                    list.add(a);
                }
            }
        }
        return list;
    }

    /** The top live activity, or the application (the first intent then gets NEW_TASK). */
    private static Context topOrApp(Intent first) {
        List<Activity> list = live();
        if (!list.isEmpty()) {
            return list.get(list.size() - 1);
        }
        first.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Utils.getApp();
    }

    public static void startActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent();
        Context context = topOrApp(intent);
        context.startActivity(intent.setClass(context, cls));
    }

    public static void startActivities(Intent[] intents) {
        topOrApp(intents[0]).startActivities(intents);
    }

    /** Finishes every live instance of the class. */
    public static void finishActivity(Class<? extends Activity> cls) {
        for (Activity a : live()) {
            if (a.getClass().equals(cls)) {
                a.finish();
            }
        }
    }

    public static boolean isActivityExistsInStack(Class<? extends Activity> cls) {
        for (Activity a : live()) {
            if (a.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
