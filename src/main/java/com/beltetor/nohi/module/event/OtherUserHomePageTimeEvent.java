/*
 * Carries a stop flag and an optional time string. The one-argument constructor leaves time null,
 * and both values can be changed later through the setters.
 */
package com.beltetor.nohi.module.event;

public class OtherUserHomePageTimeEvent {
    private boolean isStop;
    private String time;

    public OtherUserHomePageTimeEvent(boolean isStop) {
        this.isStop = isStop;
    }

    public OtherUserHomePageTimeEvent(String time, boolean isStop) {
        this.time = time;
        this.isStop = isStop;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
