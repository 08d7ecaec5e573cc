package com.beltetor.nohi.module.response;

/**
 * The server's reply envelope {code, msg, data}.
 */
public class BaseResult<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean success() {
        return code == 200;
    }

    /**
     * A plain error: neither success nor one of the codes the app handles on its own (602 asks
     * for the phone login; 204, 206, 119, 497, 498, 499 are session codes, see ApiNetwork).
     */
    public boolean failure() {
        switch (code) {
            case 200:
            case 602:
            case 204:
            case 206:
            case 119:
            case 497:
            case 498:
            case 499:
                return false;
            default:
                return true;
        }
    }
}
