// Stand-in for the OPPO (Heytap) push SDK (push service; not rebuilt here): there is no OPPO push service on this machine.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** The SDK's code for "push not supported on this device". */
    private static final int NOT_SUPPORTED = -2;

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        callback.onRegister(NOT_SUPPORTED, null);
    }
}
