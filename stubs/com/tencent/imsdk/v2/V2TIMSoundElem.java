// Stand-in for the Tencent IM SDK sound element (see V2TIMMessage): a voice clip in the backend's storage.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem {
    private final String url;
    private final int duration;

    V2TIMSoundElem(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }
}
