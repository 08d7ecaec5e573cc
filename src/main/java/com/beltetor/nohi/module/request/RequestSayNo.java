/*
 * Request body with one video_ids string, given to the constructor and readable or replaceable
 * through its accessors.
 */
package com.beltetor.nohi.module.request;

public class RequestSayNo {
    private String video_ids;

    public RequestSayNo(String video_ids) {
        this.video_ids = video_ids;
    }

    public String getVideo_ids() {
        return video_ids;
    }

    public void setVideo_ids(String video_ids) {
        this.video_ids = video_ids;
    }
}
