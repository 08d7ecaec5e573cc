/*
 * No-argument callback for wheel changes; the receiver reads the time itself.
 */
package com.beltetor.nohi.view.widget.pickerview;

public interface ISelectTimeCallback {

    void onTimeSelectChanged();

}
