/*
 * Read-only login reply: two token strings and the user entity, each null when absent.
 */
package com.beltetor.nohi.module.response;

import com.beltetor.nohi.module.entity.UserEntity;

public class UserLoginResult {
    private String access_token;
    private String refresh_token;
    private UserEntity user;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public UserEntity getUser() {
        return user;
    }
}
