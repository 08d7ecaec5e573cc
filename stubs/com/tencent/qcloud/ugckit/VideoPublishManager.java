// Stand-in for the app's own class in its unpublished UGCKit module: one recording's state, posted on RxBus when its video is set.
package com.tencent.qcloud.ugckit;

import com.isuu.base.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

public class VideoPublishManager implements Cloneable {
    private static final VideoPublishManager INSTANCE = new VideoPublishManager();

    /** Hour choices from the server config; kept across recordings. */
    private List<String> durations = new ArrayList<>();
    private boolean hiVideoMark;
    private boolean timeVideoMark;
    private String activityName;
    private String videoPath;
    private String coverPath;
    private int width;
    private int height;
    private String duration;
    private String content;
    private String location;
    private double latitude;
    private double longitude;

    public static VideoPublishManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the current recording (marks, target, paths and form fields). */
    public void release() {
        hiVideoMark = false;
        timeVideoMark = false;
        activityName = null;
        videoPath = null;
        coverPath = null;
        width = 0;
        height = 0;
        duration = null;
        content = null;
        location = null;
        latitude = 0;
        longitude = 0;
    }

    /** A new greeting ("Hi") recording: only this mark stays set. */
    public void setHiVideoMark() {
        release();
        hiVideoMark = true;
    }

    public boolean getHiVideoMark() {
        return hiVideoMark;
    }

    /** A new time-machine recording: only this mark stays set. */
    public void setTimeVideoMark() {
        release();
        timeVideoMark = true;
    }

    public boolean getTimeVideoMark() {
        return timeVideoMark;
    }

    /** A new intro recording: it is the one with neither mark, which only the home page uploads. */
    public void setIntroVideoMark() {
        release();
    }

    public void setActivityResult(Class<?> activity) {
        activityName = activity.getName();
    }

    public String getActivityName() {
        return activityName;
    }

    /**
     * Stores the finished video and posts a copy of this state, so that a release() that follows
     * (MainActivity does one on every resume) does not empty the event the uploads read.
     */
    public void setVideoPath(String videoPath, String coverPath, int width, int height) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.width = width;
        this.height = height;
        try {
            RxBus.getDefault().post(clone());
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<String> getDurations() {
        return durations;
    }

    public void setDurations(List<String> durations) {
        this.durations = durations;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
