/*
 * Read-only card record that pairs one video (its URLs, size, text and location) with the poster's
 * ids and nickname. Every field is exposed only through a getter. The times are kept as text, so
 * callers must parse them before comparing them.
 */
package com.beltetor.nohi.module.response;

/**
 * 首页卡片：一条时光视频和它的发布者。expire_at、create_at 为秒级时间戳字符串
 */
public class NoHiMainInfoResult {
    private int user_id;
    private int time_id;
    private String im_number;
    private String nick_name;
    private String content;
    private String location;
    private String cover_url;
    private String video_url;
    /**
     * "1" 表示已回应过
     */
    private String is_response;
    private boolean stopUpVideo;
    /**
     * Parse the value with Long.parseLong before comparing it with the current epoch seconds,
     * System.currentTimeMillis() / 1000.
     */
    private String expire_at;
    private String create_at;
    /**
     * Both sizes are primitives, so an absent size reads 0 and a ratio needs a zero check; 1080 by
     * 1920 gives a width-to-height ratio of 0.5625.
     */
    private int width;
    private int height;

    public int getUser_id() {
        return user_id;
    }

    public int getTime_id() {
        return time_id;
    }

    public String getIm_number() {
        return im_number;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getIs_response() {
        return is_response;
    }

    public boolean isStopUpVideo() {
        return stopUpVideo;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public String getCreate_at() {
        return create_at;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
