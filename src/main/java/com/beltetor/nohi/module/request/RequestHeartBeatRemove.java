/*
 * Request body carrying one user_id string, set only by the constructor.
 */
package com.beltetor.nohi.module.request;

public class RequestHeartBeatRemove {
    private String user_id;

    public RequestHeartBeatRemove(String user_id) {
        this.user_id = user_id;
    }
}
