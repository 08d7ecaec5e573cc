/*
 * Receives the picked date after TimePickerView caps it at the current time.
 */
package com.beltetor.nohi.view.widget.pickerview;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
