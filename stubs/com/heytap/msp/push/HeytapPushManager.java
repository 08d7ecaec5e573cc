// Stand-in for the OPPO (Heytap) push SDK (push service; not rebuilt here): acts as the push service on this device. It
// issues a registration id for this app once, keeps it in the app's own preferences so the same id comes back on the next
// start, and answers the app's callback with it on the main thread.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static final int SUCCESS = 0;

    public static boolean isSupportPush() {
        return true;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        SharedPreferences kept = context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE);
        String id = kept.getString("register_id", null);
        if (id == null) {
            id = "CN_" + UUID.randomUUID().toString().replace("-", "");
            kept.edit().putString("register_id", id).apply();
        }
        String registerID = id;
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(SUCCESS, registerID));
    }
}
