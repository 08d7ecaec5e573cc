// Stand-in for the vivo push SDK (push service; not rebuilt here): there is no vivo push service on this machine, so it is off and has no regId.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** vivo's state code for "the system does not support push". */
    private static final int NOT_SUPPORTED = 101;
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupport() {
        return false;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(NOT_SUPPORTED);
    }

    public String getRegId() {
        return null;
    }
}
