package com.beltetor.nohi.module.request;

/**
 * Both the credential request and the later upload read this bucket and region. So the stored
 * object always goes where the credential was requested for.
 */
public class RequestCosToken {
    String bucket = "nohi-video-YOUR_APP_ID";
    String region = "ap-beijing";

    public String getBucket() {
        return bucket;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public String toString() {
        return "RequestCosToken{" +
                "bucket='" + bucket + '\'' +
                ", region='" + region + '\'' +
                '}';
    }
}
