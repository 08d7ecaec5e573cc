/*
 * Holds the one SMS code string, set only through the constructor.
 */
package com.beltetor.nohi.module.request;

/**
 * 注销账号，带短信验证码
 */
public class RequestWriteOff {
    private String code;

    public RequestWriteOff(String code) {
        this.code = code;
    }
}
