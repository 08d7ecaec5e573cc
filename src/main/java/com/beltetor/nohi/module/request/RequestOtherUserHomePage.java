/*
 * Request body naming another user by id plus an int type; both stay 0 until set.
 */
package com.beltetor.nohi.module.request;

public class RequestOtherUserHomePage {
    private int user_id;
    private int type;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
