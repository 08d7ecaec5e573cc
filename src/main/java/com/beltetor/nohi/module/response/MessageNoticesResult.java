/*
 * Read-only holder of one count, which reads 0 when absent.
 */
package com.beltetor.nohi.module.response;

/**
 * 未读通知数
 */
public class MessageNoticesResult {
    private int num;

    public int getNum() {
        return num;
    }
}
