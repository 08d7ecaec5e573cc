package com.beltetor.nohi.app;

import com.beltetor.nohi.module.api.AppBaseURL;

/**
 * App-wide constants: H5 pages and the enums whose ordinals travel in intents and requests.
 */
public class Constants {

    public static final String HTML_PROTOCOL = AppBaseURL.HTML_URL + "/protocol.html";
    public static final String HTML_PRIVACY = AppBaseURL.HTML_URL + "/privacy.html";
    public static final String HTML_USER_ACTION_RULE = AppBaseURL.HTML_URL + "/rule.html";
    public static final String HTML_LOGIN_CODE = AppBaseURL.HTML_URL + "/login_code.html";
    public static final String HTML_REPORT = AppBaseURL.HTML_URL + "/report.html";
    public static final String HTML_ACCOUNT = AppBaseURL.HTML_URL + "/help_account.html";
    public static final String HTML_FRIEND = AppBaseURL.HTML_URL + "/help_friend.html";
    public static final String HTML_VIDEO = AppBaseURL.HTML_URL + "/help_video.html";

    /**
     * Indexed by sex: 0 woman, 1 man, 2 not set.
     */
    public static final String[] USER_INFO_SEX_STR = {"女", "男", "未知"};
    public static final String[] USER_INFO_SEX_STR_EN = {"Female", "Male", "Unknown"};

    public enum APP_LOGIN_XIEYI {LOGIN_CODE0, LOGIN_CODE1, LOGIN_OTHER}

    public enum EDIT_USER_INFO {USER_HEARD, USER_BIRTHDAY, USER_LOCATION}

    public enum PROVINCE_CITY_SELECT_TYPE {NO, CHAIN}

    /**
     * PRIVATE must stay ordinal 0: HelpFeedbackActivity treats 0 as the privacy page.
     */
    public enum SETTING_INTOTWO_TYPE {PRIVATE, HELP_QUESTION}

    public enum VIDEO_REPORT_TYPE {MAIN, REPORT_CHAT, RECEIVE_HI_VIDEO_DETAIL}

    /**
     * HI_VIDEO must stay ordinal 0: AppVideoUpLoadView shows the hi title for 0.
     */
    public enum VIDEO_UPLOAD_TYPE {HI_VIDEO, TIME_VIDEO}
}
