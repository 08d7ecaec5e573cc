package com.beltetor.nohi.module.event;

public class MainBottomSwitchEvent {
    /**
     * Starts at -1 until setType or a builder runs. The builders set 0 play, 1 pause, 2
     * uploading and 3 upload complete.
     */
    private int type = -1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MainBottomSwitchEvent playVideo() {
        this.type = 0;
        return this;
    }

    public MainBottomSwitchEvent pauseVideo() {
        this.type = 1;
        return this;
    }

    public MainBottomSwitchEvent uploadingVideo() {
        this.type = 2;
        return this;
    }

    public MainBottomSwitchEvent uploadCompleteVideo() {
        this.type = 3;
        return this;
    }
}
