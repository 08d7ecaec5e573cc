/*
 * Keeps the signed-in session (access token, refresh token, and the user as Gson JSON) plus a few
 * flags in a private SharedPreferences file named "app_info". One instance exists per Application
 * object, and getInstance builds a new one when App.getApplication() returns a different object.
 * The user is cached in memory after its first read. setUserInfo, updateUserInfo and logout keep
 * that cache and the stored JSON in step, while the token and flag accessors go straight to the
 * preferences. Every write uses apply, so the value is visible in memory at once and reaches disk
 * asynchronously.
 */
package com.beltetor.nohi.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beltetor.nohi.App;
import com.beltetor.nohi.module.entity.UserEntity;
import com.google.gson.Gson;

/**
 * The signed-in session (tokens and user) and a few app-wide flags, kept in SharedPreferences.
 */
public class AppInfoManager {

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_USER = "user_info";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_INIT_SHOW_POPUP = "user_init_show_popup";
    private static final String KEY_HEARD_UPLOAD_NEXT = "user_heard_upload_next";
    private static final String KEY_CHAT_USER_HEAD = "current_message_chat_user_head";

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AppInfoManager instance;

    private final App app;
    private final SharedPreferences sp;
    private final Gson gson = new Gson();
    /**
     * Null means not loaded yet, or cleared by logout or by updateUserInfo(null); getUserInfo then
     * loads it again.
     */
    private UserEntity userEntity;

    private AppInfoManager() {
        app = App.getApplication();
        sp = app.getSharedPreferences("app_info", Context.MODE_PRIVATE);
    }

    public static AppInfoManager getInstance() {
        // a new Application (a new process) starts from its own stored session
        if (instance == null || instance.app != App.getApplication()) {
            // The test is repeated under the lock so that two threads that both saw a stale
            // instance build only one replacement.
            synchronized (AppInfoManager.class) {
                if (instance == null || instance.app != App.getApplication()) {
                    instance = new AppInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * The tokens go in one apply, and then updateUserInfo replaces both the cached user and
     * KEY_USER.
     */
    public synchronized void setUserInfo(String accessToken, String refreshToken, UserEntity user) {
        sp.edit().putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_REFRESH_TOKEN, refreshToken)
                .apply();
        updateUserInfo(user);
    }

    public synchronized void updateUserInfo(UserEntity user) {
        userEntity = user;
        // A null user writes null for KEY_USER, which SharedPreferences treats as removing the
        // key. The cache is also null, so the next getUserInfo returns a fresh empty UserEntity.
        sp.edit().putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
    }

    /**
     * Never null: an empty user while nobody is signed in.
     */
    public synchronized UserEntity getUserInfo() {
        // Loads in this order: the stored JSON, and if there is no JSON or Gson yields null, a new
        // empty UserEntity. The result stays cached until updateUserInfo or logout.
        if (userEntity == null) {
            String json = sp.getString(KEY_USER, null);
            userEntity = json == null ? null : gson.fromJson(json, UserEntity.class);
            if (userEntity == null) {
                userEntity = new UserEntity();
            }
        }
        return userEntity;
    }

    public String getAccessToken() {
        // Returns "" rather than null when no token is stored, so isEmptyAccessToken treats a
        // missing token and an empty token the same.
        return sp.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        sp.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public String getRefreshToken() {
        return sp.getString(KEY_REFRESH_TOKEN, "");
    }

    public boolean isEmptyAccessToken() {
        return TextUtils.isEmpty(getAccessToken());
    }

    /**
     * Only session keys are removed; KEY_LANGUAGE and KEY_INIT_SHOW_POPUP survive a sign-out.
     */
    public synchronized void logout() {
        userEntity = null;
        sp.edit().remove(KEY_ACCESS_TOKEN)
                .remove(KEY_REFRESH_TOKEN)
                .remove(KEY_USER)
                .remove(KEY_HEARD_UPLOAD_NEXT)
                .remove(KEY_CHAT_USER_HEAD)
                .apply();
    }

    public void setLanguage(String language) {
        sp.edit().putString(KEY_LANGUAGE, language).apply();
    }

    public boolean isZhLanguage() {
        // With no stored language the default "zh-CN" counts as Chinese, and so does any value
        // starting with "zh", such as "zh-TW".
        return sp.getString(KEY_LANGUAGE, "zh-CN").startsWith("zh");
    }

    public String getUserSex(int sex) {
        // sex indexes the arrays directly, so only 0, 1 and 2 work. For example, 3 throws
        // ArrayIndexOutOfBoundsException.
        return isZhLanguage() ? Constants.USER_INFO_SEX_STR[sex] : Constants.USER_INFO_SEX_STR_EN[sex];
    }

    public boolean getUserInitShowPopup() {
        return sp.getBoolean(KEY_INIT_SHOW_POPUP, false);
    }

    public void setUserInitShowPopup() {
        // Nothing here sets this flag back to false, and logout keeps it.
        sp.edit().putBoolean(KEY_INIT_SHOW_POPUP, true).apply();
    }

    public void setUserHeardUpLoadNextTrue() {
        sp.edit().putBoolean(KEY_HEARD_UPLOAD_NEXT, true).apply();
    }

    public void setUserHeardUpLoadNextFalse() {
        sp.edit().putBoolean(KEY_HEARD_UPLOAD_NEXT, false).apply();
    }

    public boolean getUserHeardUpLoadNext() {
        // False both when the flag was never set and after logout has removed it.
        return sp.getBoolean(KEY_HEARD_UPLOAD_NEXT, false);
    }

    public void setCurrentMessageChatUserHead(String headUrl) {
        sp.edit().putString(KEY_CHAT_USER_HEAD, headUrl).apply();
    }

    public String getCurrentMessageChatUserHead() {
        return sp.getString(KEY_CHAT_USER_HEAD, "");
    }
}
