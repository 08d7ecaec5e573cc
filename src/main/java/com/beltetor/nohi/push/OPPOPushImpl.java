/*
 * Registration callback for the OPPO push SDK. On a success code it stores the register id and at
 * once uploads it to IM through ThirdPushTokenMgr. It can also create the app's notification
 * channel on Android 8.0 and later.
 */
package com.beltetor.nohi.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO 推送注册回调：拿到 regId 后交给 ThirdPushTokenMgr 上报
 */
public class OPPOPushImpl implements ICallBackResultService {
    private static final String TAG = "OPPOPushImpl";
    private static final String CHANNEL_ID = "nohi_push";

    @Override
    public void onRegister(int responseCode, String registerID) {
        NoHiLog.i(TAG, "onRegister responseCode: " + responseCode + " registerID: " + registerID);
        // Any non-zero code is ignored, which leaves the previously stored token in place.
        if (responseCode != 0) {
            return;
        }
        // Store first: setPushTokenToTIM uploads the stored token, not this argument.
        ThirdPushTokenMgr.getInstance().setThirdPushToken(registerID);
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
    }

    public void createNotificationChannel(Context context) {
        // Android 8.0 起通知必须属于某个 channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel again with an existing id does not reset it; the system keeps the
            // user's importance setting.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Hi", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }
}
