package com.beltetor.nohi;

import android.app.Application;

import com.isuu.base.utils.Utils;
import com.tencent.qcloud.tim.uikit.TUIKit;

/**
 * The Application; gives the rest of the app a global context.
 */
public class App extends Application {

    private static App application;

    public static App getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Utils.init(this);
        TUIKit.init(this);
    }
}
