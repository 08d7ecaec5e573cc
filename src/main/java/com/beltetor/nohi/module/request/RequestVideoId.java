/*
 * Request body wrapping one integer video_id, given at construction and changeable through its
 * setter.
 */
package com.beltetor.nohi.module.request;

public class RequestVideoId {
    private int video_id;

    public RequestVideoId(int video_id) {
        this.video_id = video_id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }
}
