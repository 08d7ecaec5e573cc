/*
 * Request body for an SMS code or a phone binding. It has setters only, so values are written
 * before sending and never read back here.
 */
package com.beltetor.nohi.module.request;

/**
 * 获取短信验证码 / 绑定手机号
 */
public class RequestMobileCode {
    private String mobile;
    private int type;
    private String area;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
