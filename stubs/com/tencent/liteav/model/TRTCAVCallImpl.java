// Stand-in for the TRTC call engine (a native audio/video SDK, not run here): only tracks whether the call screen stand-in is in a call.
package com.tencent.liteav.model;

import android.content.Context;

public class TRTCAVCallImpl {
    private static final TRTCAVCallImpl INSTANCE = new TRTCAVCallImpl();
    private String calleeId;

    public static TRTCAVCallImpl sharedInstance(Context context) {
        return INSTANCE;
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
