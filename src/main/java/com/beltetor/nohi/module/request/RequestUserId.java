/*
 * Request body holding one im_number as an int, while other request classes here keep im_number as
 * a String.
 */
package com.beltetor.nohi.module.request;

public class RequestUserId {
    private int im_number;

    public int getIm_number() {
        return im_number;
    }

    public void setIm_number(int im_number) {
        this.im_number = im_number;
    }

    public RequestUserId(int im_number) {
        this.im_number = im_number;
    }
}
