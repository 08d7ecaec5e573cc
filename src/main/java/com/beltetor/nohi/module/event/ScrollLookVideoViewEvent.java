/*
 * Bundles one list item's position and expiry string with four of its views: an expiry TextView,
 * an upload view, a chat ImageView and a wait TextView. A receiver can then update that item's
 * views directly. Every field starts at 0 or null and is filled only through its setter, so a
 * receiver must check each view for null before using it.
 */
package com.beltetor.nohi.module.event;

import android.widget.ImageView;
import android.widget.TextView;

import com.beltetor.nohi.view.widget.video.VerticalVideoUpLoadView;

public class ScrollLookVideoViewEvent {
    private int position;
    private String expireAt;
    /**
     * Holding Android views here keeps them, and the Context they belong to, reachable for as long
     * as this event object is referenced.
     */
    private TextView itemScrollLookVideoExpireAt;
    private VerticalVideoUpLoadView itemScrollLookVideoUploadView;
    private ImageView itemScrollLookVideoChat;
    private TextView itemScrollLookVideoWait;

    public TextView getItemScrollLookVideoWait() {
        return itemScrollLookVideoWait;
    }

    public void setItemScrollLookVideoWait(TextView itemScrollLookVideoWait) {
        this.itemScrollLookVideoWait = itemScrollLookVideoWait;
    }

    public ImageView getItemScrollLookVideoChat() {
        return itemScrollLookVideoChat;
    }

    public void setItemScrollLookVideoChat(ImageView itemScrollLookVideoChat) {
        this.itemScrollLookVideoChat = itemScrollLookVideoChat;
    }

    public VerticalVideoUpLoadView getItemScrollLookVideoUploadView() {
        return itemScrollLookVideoUploadView;
    }

    public void setItemScrollLookVideoUploadView(VerticalVideoUpLoadView itemScrollLookVideoUploadView) {
        this.itemScrollLookVideoUploadView = itemScrollLookVideoUploadView;
    }

    public TextView getItemScrollLookVideoExpireAt() {
        return itemScrollLookVideoExpireAt;
    }

    public void setItemScrollLookVideoExpireAt(TextView itemScrollLookVideoExpireAt) {
        this.itemScrollLookVideoExpireAt = itemScrollLookVideoExpireAt;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }
}
