/*
 * Request body naming the storage bucket, taken from AppBaseURL.BUCKET_NAME, and a fixed region;
 * CompleteUserInfoPresenter sends it for a credential and reuses both values for the upload.
 */
package com.beltetor.nohi.module.request;

import com.beltetor.nohi.module.api.AppBaseURL;

public class RequestCosToken {
    String bucket = AppBaseURL.BUCKET_NAME;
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
