// Stand-in for Umeng analytics (the served common-9.3.8 jar fails JVM bytecode verification: no stack map frames): events go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId);
    }
}
