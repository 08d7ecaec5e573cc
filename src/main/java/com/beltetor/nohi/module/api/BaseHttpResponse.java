package com.beltetor.nohi.module.api;

/**
 * A session code of a server reply, posted on RxBus by ApiNetwork (MainCorePresenter handles it).
 */
public class BaseHttpResponse {

    private final int code;
    private final String msg;

    public BaseHttpResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
