/*
 * Logcat wrappers that prefix each tag, so a tag of "Push" logs as "NoHi-Push".
 */
package com.beltetor.nohi.push;

import android.util.Log;

/**
 * 推送日志
 */
public class NoHiLog {
    private static final String PREFIX = "NoHi-";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
