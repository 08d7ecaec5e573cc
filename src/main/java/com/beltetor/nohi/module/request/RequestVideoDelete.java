/*
 * Request body built in one step. type is an ordinal of VIDEO_UPLOAD_TYPE (HI_VIDEO 0, TIME_VIDEO
 * 1), so reordering that enum changes the value sent.
 */
package com.beltetor.nohi.module.request;

/**
 * 删除视频：type 是视频类型（Constants.VIDEO_UPLOAD_TYPE 的序号），video_id 是视频 id
 */
public class RequestVideoDelete {
    private int type;
    private String video_id;

    public RequestVideoDelete(int type, String video_id) {
        this.type = type;
        this.video_id = video_id;
    }
}
