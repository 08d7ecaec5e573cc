/*
 * Read-only friend flag; an absent is_friend reads 0, the non-friend value.
 */
package com.beltetor.nohi.module.response;

/**
 * 心动关系，is_friend 为 0 表示不是好友
 */
public class UserHeartBeat {
    private int is_friend;

    public int getIs_friend() {
        return is_friend;
    }
}
