/*
 * Holds the payload of a custom push message: four fixed strings (NoHi, Hi, TimelineVideo and
 * Like) alongside a type code, link and media fields, and sender details. Only head_url,
 * nick_name, im_number and content have setters. Nothing in the class assigns type, url_type,
 * link, image, video, video_url, user_id or title, so on a new instance they read 0 or null.
 * toString prints every field, the four fixed strings included.
 */
package com.beltetor.nohi.module.entity;

public class PushCustomMsg {
    /**
     * These four fields start as their own names and nothing here reassigns them, so every
     * instance returns the same four strings from their getters.
     */
    private String NoHi = "NoHi";
    private String Hi = "Hi";
    private String TimelineVideo = "TimelineVideo";
    private String Like = "Like";
    private int type;
    private int url_type;
    private String link;
    private String image;
    private String video;
    private String video_url;
    private int user_id;
    private String head_url;
    private String nick_name;
    private String im_number;
    private String content;

    /**
     * Each call returns a new empty instance rather than a shared one, so callers can read the
     * four fixed strings without keeping an object.
     */
    public static PushCustomMsg getPushType() {
        return new PushCustomMsg();
    }

    public String getNoHi() {
        return NoHi;
    }

    public String getHi() {
        return Hi;
    }


    public String getTimelineVideo() {
        return TimelineVideo;
    }

    public String getLike() {
        return Like;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setIm_number(String im_number) {
        this.im_number = im_number;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public int getUrl_type() {
        return url_type;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getIm_number() {
        return im_number;
    }

    public String getContent() {
        return content;
    }

    /**
     * An ordinary field despite its place after the getters; it has no setter and starts null.
     */
    private String title;

    public String getTitle() {
        return title;
    }


    @Override
    public String toString() {
        return "PushCustomMsg{" +
                "NoHi='" + NoHi + '\'' +
                ", Hi='" + Hi + '\'' +
                ", TimelineVideo='" + TimelineVideo + '\'' +
                ", Like='" + Like + '\'' +
                ", type=" + type +
                ", url_type=" + url_type +
                ", link='" + link + '\'' +
                ", image='" + image + '\'' +
                ", video='" + video + '\'' +
                ", video_url='" + video_url + '\'' +
                ", user_id=" + user_id +
                ", head_url='" + head_url + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", im_number='" + im_number + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
