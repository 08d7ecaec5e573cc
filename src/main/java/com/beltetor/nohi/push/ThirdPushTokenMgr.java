/*
 * Process-wide singleton that keeps the latest vendor push token and uploads it to the IM SDK's
 * offline push config. Callers set the token first and then call setPushTokenToTIM. The upload
 * picks a business id by device brand and only logs the result.
 */
package com.beltetor.nohi.push;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

/**
 * 保存厂商推送 token，并上报给 IM 用于离线推送
 */
public class ThirdPushTokenMgr {
    private static final String TAG = "ThirdPushTokenMgr";
    // IM 控制台登记的各厂商推送证书 ID
    private static final long HW_PUSH_BUZID = 1;
    private static final long VIVO_PUSH_BUZID = 2;
    private static final long OPPO_PUSH_BUZID = 3;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();
    /**
     * Holds the last token set; it is not cleared after an upload, so setPushTokenToTIM can be
     * called again to resend it.
     */
    private String thirdPushToken;

    public static ThirdPushTokenMgr getInstance() {
        return instance;
    }

    public void setThirdPushToken(String token) {
        this.thirdPushToken = token;
    }

    public void setPushTokenToTIM() {
        String token = thirdPushToken;
        // A null or empty token skips the upload, leaving only a log line.
        if (TextUtils.isEmpty(token)) {
            NoHiLog.i(TAG, "setPushTokenToTIM third token is empty");
            return;
        }
        long businessId;
        // Huawei is checked first, then vivo; every other device, OPPO or not, gets the OPPO id.
        if (BrandUtil.isBrandHuawei()) {
            businessId = HW_PUSH_BUZID;
        } else if (BrandUtil.isBrandVivo()) {
            businessId = VIVO_PUSH_BUZID;
        } else {
            businessId = OPPO_PUSH_BUZID;
        }
        // Errors are only logged, with no retry.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(new V2TIMOfflinePushConfig(businessId, token), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                NoHiLog.e(TAG, "setOfflinePushToken err code = " + code + ", " + desc);
            }

            @Override
            public void onSuccess() {
                NoHiLog.i(TAG, "setOfflinePushToken success");
            }
        });
    }
}
