package com.beltetor.nohi.view.widget.pickerview;

import android.view.View;

import com.beltetor.nohi.R;
import com.isuu.wheelview.WheelView;
import com.isuu.wheelview.adapter.SimpleWheelAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels inside the picker layout, kept within a date range; the hour and
 * minute given to setPicker are carried along unchanged.
 */
public class WheelTime {
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private int startYear = 1900;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2100;
    private int endMonth = 12;
    private int endDay = 31;
    /** First value of the month and day wheels, which shrink at the ends of the range. */
    private int firstMonth = 1;
    private int firstDay = 1;
    private int hour;
    private int minute;
    private ISelectTimeCallback selectChangeCallback;

    public WheelTime(View view) {
        wvYear = view.findViewById(R.id.view_picker_time_year);
        wvMonth = view.findViewById(R.id.view_picker_time_month);
        wvDay = view.findViewById(R.id.view_picker_time_day);
        for (WheelView wheel : new WheelView[]{wvYear, wvMonth, wvDay}) {
            wheel.setOnItemSelectedListener(index -> {
                setItems(year(), month(), day());
                if (selectChangeCallback != null) {
                    selectChangeCallback.onTimeSelectChanged();
                }
            });
        }
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        startYear = startDate.get(Calendar.YEAR);
        startMonth = startDate.get(Calendar.MONTH) + 1;
        startDay = startDate.get(Calendar.DAY_OF_MONTH);
        endYear = endDate.get(Calendar.YEAR);
        endMonth = endDate.get(Calendar.MONTH) + 1;
        endDay = endDate.get(Calendar.DAY_OF_MONTH);
    }

    /** month is 0-based, as in Calendar. */
    public void setPicker(int year, int month, int day, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        setItems(year, month + 1, day);
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        wvYear.setLineSpacingMultiplier(lineSpacingMultiplier);
        wvMonth.setLineSpacingMultiplier(lineSpacingMultiplier);
        wvDay.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
    }

    public void setSelectChangeCallback(ISelectTimeCallback selectChangeCallback) {
        this.selectChangeCallback = selectChangeCallback;
    }

    /** The selected date and time in dateFormat. */
    public String getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year(), month() - 1, day(), hour, minute, 0);
        return dateFormat.format(calendar.getTime());
    }

    private int year() {
        return startYear + wvYear.getCurrentItem();
    }

    private int month() {
        return firstMonth + wvMonth.getCurrentItem();
    }

    private int day() {
        return firstDay + wvDay.getCurrentItem();
    }

    /** Fills the wheels for the date, clamped to the range, with month and day lists that fit it. */
    private void setItems(int year, int month, int day) {
        year = clamp(year, startYear, endYear);
        firstMonth = year == startYear ? startMonth : 1;
        int lastMonth = year == endYear ? endMonth : 12;
        month = clamp(month, firstMonth, lastMonth);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        firstDay = year == startYear && month == startMonth ? startDay : 1;
        if (year == endYear && month == endMonth) {
            lastDay = Math.min(lastDay, endDay);
        }
        day = clamp(day, firstDay, lastDay);
        show(wvYear, startYear, endYear, year);
        show(wvMonth, firstMonth, lastMonth, month);
        show(wvDay, firstDay, lastDay, day);
    }

    private static void show(WheelView wheel, int from, int to, int value) {
        List<Integer> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(i);
        }
        wheel.setAdapter(new SimpleWheelAdapter<>(items));
        wheel.setCurrentItem(value - from);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
