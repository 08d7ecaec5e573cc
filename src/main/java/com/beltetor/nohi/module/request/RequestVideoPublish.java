/*
 * Mutable holder filled step by step with the upload signature and the upload results. Its getters
 * let later steps read those values back. Width and height have setters only and are 0 until set.
 */
package com.beltetor.nohi.module.request;

/**
 * 上传签名和点播上传结果（视频地址、封面地址、文件 id），以及视频宽高
 */
public class RequestVideoPublish {
    private String signature;
    private String video_url;
    private String cover_url;
    /**
     * A string id, unlike the int ids used in other request bodies.
     */
    private String video_id;
    private int width;
    private int height;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
