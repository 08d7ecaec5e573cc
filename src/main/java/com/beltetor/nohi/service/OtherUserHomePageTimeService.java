/*
 * Runs a countdown from a millisecond span passed in the start intent. It posts the remaining time
 * as an hh:mm:ss string on the RxBus once per second, and a finished event when it reaches zero.
 * Each start command cancels the running timer and builds a new one from the fresh span, so timer
 * and time hold only the latest countdown. onDestroy cancels the timer, and the service cannot be
 * bound.
 */
package com.beltetor.nohi.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.isuu.base.rx.RxBus;
import com.beltetor.nohi.module.event.OtherUserHomePageTimeEvent;

/**
 * 00:00:00的计时器
 */
public class OtherUserHomePageTimeService extends Service {

    private static String TAG = OtherUserHomePageTimeService.class.getSimpleName();

    private CountDownTimer timer;
    /**
     * Span in milliseconds for the current countdown, taken from the last start intent.
     */
    private long time;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: " + time);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing "sendTime" extra, or the null intent of a sticky restart, reads as 0, and a
        // CountDownTimer started with 0 ms calls onFinish at once without ticking.
        time = intent == null ? 0 : intent.getLongExtra("sendTime", 0);
        Log.d(TAG, "onStartCommand: " + time);
        // A new start replaces a countdown still running.
        if (timer != null) timer.cancel();
        // Ticks every second; onTick receives the milliseconds still left.
        timer = new CountDownTimer(time, DateUtils.SECOND_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining span into days, hours, minutes and seconds by subtracting
                // each larger unit: 3,723,000 ms gives 0 days, 1 hour, 2 minutes and 3 seconds.
                // Days are left out of the text, so the hours shown stay below 24.
                long day = millisUntilFinished / DateUtils.DAY_IN_MILLIS;
                long hour = (millisUntilFinished - (day * DateUtils.DAY_IN_MILLIS)) / DateUtils.HOUR_IN_MILLIS;
                long minute = (millisUntilFinished - (day * DateUtils.DAY_IN_MILLIS) - (hour * DateUtils.HOUR_IN_MILLIS)) / DateUtils.MINUTE_IN_MILLIS;
                long second = (millisUntilFinished - (day * DateUtils.DAY_IN_MILLIS) - (hour * DateUtils.HOUR_IN_MILLIS) - (minute * DateUtils.MINUTE_IN_MILLIS)) / DateUtils.SECOND_IN_MILLIS;
                Log.d(TAG, "onTick: " + hour + ":" + minute + ":" + second);
                String hourText = null;
                String minuteText = null;
                String secondText = null;
                // Pads each part to two digits, so the example above is sent as "01:02:03".
                if (hour < 10) {
                    hourText = "0" + hour;
                } else {
                    hourText = String.valueOf(hour);
                }

                if (minute < 10) {
                    minuteText = "0" + minute;
                } else {
                    minuteText = String.valueOf(minute);
                }

                if (second < 10) {
                    secondText = "0" + second;
                } else {
                    secondText = String.valueOf(second);
                }


                RxBus.getDefault().post(new OtherUserHomePageTimeEvent(hourText + ":" + minuteText + ":" + secondText, false));
            }

            @Override
            public void onFinish() {
                RxBus.getDefault().post(new OtherUserHomePageTimeEvent(true));
            }
        };
        timer.start();

        // Sticky: if the process is killed, the system may restart the service and call
        // onStartCommand with a null intent, which the guard above turns into a zero span.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        timer.cancel();
    }
}
