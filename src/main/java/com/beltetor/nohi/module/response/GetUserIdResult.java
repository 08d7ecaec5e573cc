/*
 * Read-only wrapper of one int user id, 0 when absent.
 */
package com.beltetor.nohi.module.response;

/**
 * IM 账号对应的用户 id
 */
public class GetUserIdResult {
    private int user_id;

    public int getUser_id() {
        return user_id;
    }
}
