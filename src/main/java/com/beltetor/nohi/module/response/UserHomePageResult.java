/*
 * Wraps one UserVideoBean under user; the getter returns null when it is absent.
 */
package com.beltetor.nohi.module.response;

public class UserHomePageResult {
    private UserVideoBean user;

    public UserVideoBean getUser() {
        return user;
    }
}
