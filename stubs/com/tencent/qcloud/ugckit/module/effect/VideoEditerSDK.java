// Stand-in for UGCKit's VideoEditerSDK (Tencent's native editing SDK is not available): no edit session, so no cut range.
package com.tencent.qcloud.ugckit.module.effect;

public class VideoEditerSDK {
    private static final VideoEditerSDK INSTANCE = new VideoEditerSDK();

    public static VideoEditerSDK getInstance() {
        return INSTANCE;
    }

    /** Nothing is cut here: 0 means the clip plays to its end. */
    public long getCutterEndTime() {
        return 0;
    }

    public void clear() {
    }

    public void releaseSDK() {
    }
}
