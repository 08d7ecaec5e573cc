/*
 * Pulls the sender's IM account out of the ext extra of a notification-click Intent. ext is a JSON
 * string whose entity object holds the sender field.
 */
package com.beltetor.nohi.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析厂商离线推送点击带过来的 ext 数据
 */
public class OfflineMessageDispatcher {
    private static final String TAG = "OfflineMessageDispatcher";

    /**
     * @return 发送者的 IM 账号，没有离线消息数据时为 null
     */
    public static String parseOfflineMessage(Intent intent) {
        // A null intent, no extras, or a missing or empty ext each return null before any parsing.
        Bundle bundle = intent == null ? null : intent.getExtras();
        String ext = bundle == null ? null : bundle.getString("ext");
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        try {
            JSONObject entity = new JSONObject(ext).optJSONObject("entity");
            // A missing entity object gives null, and optString with a null fallback also returns
            // null when sender is absent.
            return entity == null ? null : entity.optString("sender", null);
        } catch (JSONException e) {
            NoHiLog.e(TAG, "parseOfflineMessage failed: " + e.getMessage());
            return null;
        }
    }
}
