/*
 * Two callbacks keyed by position; onClickVideo also passes an int status.
 */
package com.beltetor.nohi.module.listener;

public interface OnQulitHeartBeatListener {
    void onClickHeard(int position);

    void onClickVideo(int position, int status);
}
