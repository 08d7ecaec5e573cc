/*
 * Response with a single int is_use, exposed through its getter and setter.
 */
package com.beltetor.nohi.module.response;

public class VideoIsUseResult {

    private int is_use;

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }
}
