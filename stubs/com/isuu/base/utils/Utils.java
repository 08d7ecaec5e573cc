// Stand-in for the unpublished com.isuu base library: holds the Application the utils work with.
package com.isuu.base.utils;

import android.app.Application;

import com.isuu.base.rx.RxBus;

public final class Utils {
    private static Application app;

    /** Call from Application.onCreate; it also starts the activity tracking of ActivityUtils. */
    public static synchronized void init(Application application) {
        if (app == application) {
            return;
        }
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(ActivityUtils.CALLBACKS);
        }
        ActivityUtils.clear();
        RxBus.newProcess();
        app = application;
        app.registerActivityLifecycleCallbacks(ActivityUtils.CALLBACKS);
    }

    public static synchronized Application getApp() {
        if (app == null) {
            throw new IllegalStateException("Utils.init(Application) was not called");
        }
        return app;
    }
}
