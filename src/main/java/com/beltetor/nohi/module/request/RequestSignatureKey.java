/*
 * Request body carrying one video_type int, fixed at construction, with no accessors.
 */
package com.beltetor.nohi.module.request;

public class RequestSignatureKey {
    private int video_type;

    public RequestSignatureKey(int video_type) {
        this.video_type = video_type;
    }
}
