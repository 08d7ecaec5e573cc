/*
 * One body serves every login kind. Only the fields for the chosen kind are set, and the others
 * stay null or 0, so a login_type that is never set goes out as 0, the SMS code login.
 */
package com.beltetor.nohi.module.request;

/**
 * 登录：login_type 0 短信验证码，1 微信，5 一键登录
 */
public class RequestUserLogin {
    private String mobile;
    private String code;
    private int login_type;
    private String app_channel_name;
    private String wx_code;
    private String token;
    private String access_token;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The only getter, which lets code read back which login kind a filled body is for.
     */
    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public void setApp_channel_name(String app_channel_name) {
        this.app_channel_name = app_channel_name;
    }

    public void setWx_code(String wx_code) {
        this.wx_code = wx_code;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
