/*
 * Request body pairing a user id and a video id, both set once in the constructor.
 */
package com.beltetor.nohi.module.request;

public class RequestNoHiUserId {
    private int user_id;
    private int video_id;

    public RequestNoHiUserId(int user_id, int video_id) {
        this.user_id = user_id;
        this.video_id = video_id;
    }
}
