/*
 * Callback that receives the chosen duration entry when the picker is confirmed.
 */
package com.beltetor.videouploader.ui.dialog;

public interface OnReleaseTimeViewListener {
    void onHour(String time);
}
