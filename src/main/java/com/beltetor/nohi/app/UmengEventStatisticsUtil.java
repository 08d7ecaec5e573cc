/*
 * Reports named user actions to Umeng analytics: each static method passes the given Context and
 * one fixed event id to MobclickAgent.onEvent and returns. The methods hold no state and may be
 * called in any order, and each call reports one event.
 */
package com.beltetor.nohi.app;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengEventStatisticsUtil {
    /**
     * The reported id is the literal string, not the method name, so renaming a method leaves the
     * event unchanged while editing the string reports under a different id.
     */
    public static void click_hi_button(Context context) {
        MobclickAgent.onEvent(context, "click_hi_button");
    }

    /**
     * Each call adds one event, so the scroll count is the number of times callers invoke this
     * method.
     */
    public static void home_video_scroll_count(Context context) {
        MobclickAgent.onEvent(context, "home_video_scroll_count");
    }

    public static void record_video_click_sendS_button(Context context) {
        MobclickAgent.onEvent(context, "record_video_click_sendS_button");
    }

    public static void record_video_click_edit_finish_button(Context context) {
        MobclickAgent.onEvent(context, "record_video_click_edit_finish_button");
    }

    public static void record_video_click_send_publish_button(Context context) {
        MobclickAgent.onEvent(context, "record_video_click_send_publish_button");
    }

    public static void receive_hi_video(Context context) {
        MobclickAgent.onEvent(context, "receive_hi_video");
    }

    public static void hi_video_detail_click_no(Context context) {
        MobclickAgent.onEvent(context, "hi_video_detail_click_no");
    }

    public static void hi_video_detail_click_hi(Context context) {
        MobclickAgent.onEvent(context, "hi_video_detail_click_hi");
    }

    public static void receive_hi_video_click_user_head(Context context) {
        MobclickAgent.onEvent(context, "receive_hi_video_click_user_head");
    }

    public static void message_list_terminate(Context context) {
        MobclickAgent.onEvent(context, "message_list_terminate");
    }

    public static void chat_detail_more_terminate(Context context) {
        MobclickAgent.onEvent(context, "chat_detail_more_terminate");
    }

    public static void click_add_user_home_page_video(Context context) {
        MobclickAgent.onEvent(context, "click_add_user_home_page_video");
    }

    public static void record_video_user_home_page_confirm(Context context) {
        MobclickAgent.onEvent(context, "record_video_user_home_page_confirm");
    }

    public static void more_click_change_user_home_page_video(Context context) {
        MobclickAgent.onEvent(context, "more_click_change_user_home_page_video");
    }
}
