package com.beltetor.videouploader.model;

/**
 * Parameters, result and listener of a short-video publish (upload of the video and its cover).
 */
public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        /** Upload signature from /api/getKey. */
        public String signature;
        public String videoPath;
        public String coverPath;
        /** Stored name without extension. */
        public String fileName;
    }

    public static class TXPublishResult {
        /** 0 on success. */
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
