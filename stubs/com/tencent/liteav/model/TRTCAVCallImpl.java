// Stand-in for the TRTC call engine (a native audio/video SDK, not run here): only tracks whether the call screen stand-in is in a call.
package com.tencent.liteav.model;

import android.content.Context;

public class TRTCAVCallImpl {
    private static TRTCAVCallImpl instance;
    private Context app;
    private String calleeId;

    /** One per process (Application): a new process is in no call. */
    public static synchronized TRTCAVCallImpl sharedInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new TRTCAVCallImpl();
            instance.app = context.getApplicationContext();
        }
        return instance;
    }

    public void call(String userId) {
        calleeId = userId;
    }

    public void hangup() {
        calleeId = null;
    }

    /** True only while the call screen (TRTCAudioCallActivity) is open. */
    public boolean isOnCalling() {
        return calleeId != null;
    }
}
