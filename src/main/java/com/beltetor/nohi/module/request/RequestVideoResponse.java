/*
 * Request body that adds file_id, friend_id and time_id to the fields inherited from
 * RequestVideoPublish; the two int ids stay 0 until set and file_id stays null.
 */
package com.beltetor.nohi.module.request;

public class RequestVideoResponse extends RequestVideoPublish {
    private String file_id;

    private int friend_id;
    private int time_id;

    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public int getTime_id() {
        return time_id;
    }

    public void setTime_id(int time_id) {
        this.time_id = time_id;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }
}
