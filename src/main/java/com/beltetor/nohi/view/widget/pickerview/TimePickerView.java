/*
 * Bottom popup holding date and time wheels limited to the range 1900 through 2050. A show call
 * stores the listener and an optional birthday, places the wheels on that birthday or on the
 * current time, and opens the popup. Each wheel change is parsed back into a Date. A time later
 * than now snaps the wheels back to now and reports now; otherwise the parsed date is reported.
 * The close button notifies the dismiss listener and then closes the popup.
 */
package com.beltetor.nohi.view.widget.pickerview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.isuu.base.view.AppBoldTextView;
import com.isuu.wheelview.WheelView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import razerdp.basepopup.BasePopupWindow;

public class TimePickerView extends BasePopupWindow {

    private Context context;

    private TextView ivViewPickerTimeTipContent;

    private WheelTime wheelTime;

    private OnTimeSelectChangeListener onTimeSelectChangeListener;

    private onTimePickerDismissListener onTimePickerDismissListener;

    /**
     * Text in yyyy-MM-dd form, read by currentDate; it stays set across later show(listener)
     * calls.
     */
    private String birthDay;

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1.0f, 0, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1.0f, 200);
    }

    public TimePickerView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_picker_time);
    }

    private void init(Context context) {
        this.context = context;
        AppBoldTextView ivViewPickerTimeClose = findViewById(R.id.iv_view_picker_time_close);
        ivViewPickerTimeTipContent = findViewById(R.id.iv_view_picker_time_tip_content);
        LinearLayout llPickerTimeView = findViewById(R.id.ll_picker_time_view);
        WheelView pickerTimeMonth = findViewById(R.id.view_picker_time_month);
        // The month wheel runs in English mode when the close button's text contains Done or
        // Confirm, so its language follows the inflated layout's string.
        pickerTimeMonth.setIsEnglish(ivViewPickerTimeClose.getText().toString().contains("Done") || ivViewPickerTimeClose.getText().toString().contains("Confirm"));
        // The dismiss listener, if set, runs before the popup closes.
        ivViewPickerTimeClose.setOnClickListener((v) -> {
            if (onTimePickerDismissListener != null) {
                onTimePickerDismissListener.onTimePicker();
            }
            dismiss();
        });
        wheelTime = new WheelTime(llPickerTimeView);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, Calendar.DECEMBER, 31);
        // The range is fixed here once per instance; setTime only moves the selection inside it.
        wheelTime.setRangDate(startDate, endDate);
    }

    /**
     * Uses the birthday when currentDate returns a nonzero value and the current time otherwise. A
     * parsed birthday puts the wheels at midnight of that day, since yyyy-MM-dd carries no time.
     */
    private void setTime() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(currentDate() == 0 ? System.currentTimeMillis() : currentDate());
        int year = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, and it is passed to the wheels unchanged.
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        int hour24 = date.get(Calendar.HOUR_OF_DAY);
        int min = date.get(Calendar.MINUTE);
        wheelTime.setPicker(year, month, day, hour24, min);
        wheelTime.setLineSpacingMultiplier(2.4f);
        wheelTime.setCyclic(false);
        // The change callback is installed only when a listener is present.
        if (onTimeSelectChangeListener != null) {
            wheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
                @Override
                public void onTimeSelectChanged() {
                    try {
                        // Reads the wheels back as text and parses it with WheelTime's shared
                        // format.
                        Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                        // 选中的时间晚于当前时间时，回退到当前时间
                        if (date.getTime() > System.currentTimeMillis()) {
                            // Rebuilds the wheels at the current minute with the same spacing and
                            // non-cyclic settings as setTime, then reports that time instead of
                            // the chosen one.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            int hour24 = calendar.get(Calendar.HOUR_OF_DAY);
                            int min = calendar.get(Calendar.MINUTE);
                            wheelTime.setPicker(year, month, day, hour24, min);
                            wheelTime.setLineSpacingMultiplier(2.4f);
                            wheelTime.setCyclic(false);
                            onTimeSelectChangeListener.onTimeSelectChanged(calendar.getTime());
                        } else {
                            onTimeSelectChangeListener.onTimeSelectChanged(date);
                        }
                    } catch (ParseException e) {
                        // A parse failure is only logged, and the listener gets nothing for that
                        // change.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns birthDay as epoch milliseconds in the default time zone. It returns 0 when birthDay
     * is empty or fails to parse, and setTime treats 0 as no birthday.
     */
    private long currentDate() {
        if (StringUtils.isEmpty(birthDay)) {
            return 0;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(birthDay);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Shows the tip line and returns this, so the call can be chained before show.
     */
    public TimePickerView showTipView() {
        ivViewPickerTimeTipContent.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Keeps any birthDay from an earlier show(String, ...) call, so the wheels open on that date.
     */
    public void show(OnTimeSelectChangeListener onTimeSelectChangeListener) {
        this.onTimeSelectChangeListener = onTimeSelectChangeListener;
        setTime();
        showPopupWindow();
    }

    /**
     * An empty or unparsable birthDay opens the wheels on the current time.
     */
    public void show(String birthDay, OnTimeSelectChangeListener onTimeSelectChangeListener) {
        this.onTimeSelectChangeListener = onTimeSelectChangeListener;
        this.birthDay = birthDay;
        setTime();
        showPopupWindow();
    }

    public void setOnTimePickerDismissListener(TimePickerView.onTimePickerDismissListener onTimePickerDismissListener) {
        this.onTimePickerDismissListener = onTimePickerDismissListener;
    }

    public interface onTimePickerDismissListener {

        void onTimePicker();
    }
}
