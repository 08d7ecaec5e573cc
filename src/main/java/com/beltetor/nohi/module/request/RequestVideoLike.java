/*
 * Request body carrying only the liked video's id, as a string set in the constructor.
 */
package com.beltetor.nohi.module.request;

public class RequestVideoLike {
    private String video_id;

    public RequestVideoLike(String video_id) {
        this.video_id = video_id;
    }
}
