/*
 * Request body for publishing either kind of video, with the same fields serving both. Every field
 * is set through a setter. Primitive fields are always serialized, 0 when unset, while null
 * strings are left out by a default Gson.
 */
package com.beltetor.nohi.module.request;

/**
 * 发布时光视频（time_add）或自我介绍视频（hi_add）
 */
public class RequestVideoTime {
    private String cover_url;
    /**
     * Kept as a String here, although other request bodies carry user ids as ints.
     */
    private String user_id;
    private String video_url;
    private String file_id;
    private int is_hi;
    private int height;
    private int width;
    /**
     * An unset position goes out as 0.0 for both coordinates instead of being omitted.
     */
    private double latitude;
    private double longitude;
    private String content;
    private String location;
    /**
     * 可见小时数
     */
    private String duration;

    /**
     * Each setter only stores its value; no field is checked or derived from another.
     */
    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setIs_hi(int is_hi) {
        this.is_hi = is_hi;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The hour count is kept as a string, so it is serialized as a JSON string, not a number.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }
}
