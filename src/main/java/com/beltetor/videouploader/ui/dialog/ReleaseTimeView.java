/*
 * Shows a bottom popup with a non-cyclic wheel of durations from VideoPublishManager, each row
 * labelled with a string-resource suffix. The wheel's selection listener keeps the raw duration in
 * time, so the label text never reaches callers. Confirm passes time to the listener set by
 * showReleaseTimeView, when one is set, and then dismisses the popup; cancel only dismisses it.
 */
package com.beltetor.videouploader.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.isuu.wheelview.WheelView;
import com.isuu.wheelview.adapter.SimpleWheelAdapter;
import com.isuu.wheelview.listener.OnItemSelectedListener;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.beltetor.videouploader.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ReleaseTimeView extends BasePopupWindow {
    private TextView viewReleaseTimeCancel;
    private TextView viewReleaseTimeConfirm;
    private WheelView wheelViewReleaseTime;
    private OnReleaseTimeViewListener onReleaseTimeViewListener;
    /**
     * Raw entry from getDurations for the selected row, without the label suffix; the first entry
     * until the wheel listener sets another.
     */
    private String time;

    public ReleaseTimeView(Context context) {
        super(context);
        init(context);
    }

    /**
     * getDurations must return at least one entry, because hours.get(0) runs unguarded while the
     * popup is built.
     */
    public void init(Context context) {
        viewReleaseTimeCancel = findViewById(R.id.view_release_time_cancel);
        viewReleaseTimeConfirm = findViewById(R.id.view_release_time_confirm);
        wheelViewReleaseTime = findViewById(R.id.wheel_view_release_time);

        // Labels keep the order of hours, so a wheel index maps straight back, e.g. row 2 gives hours.get(2).
        List<String> hours = VideoPublishManager.getInstance().getDurations();
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < hours.size(); i++) {
            stringList.add(hours.get(i) + context.getString(R.string.ugcupload_visible_for_hours));
        }
        wheelViewReleaseTime.setAdapter(new HourWheelAdapter(stringList));
        wheelViewReleaseTime.setTextSize(14);
        wheelViewReleaseTime.setLineSpacingMultiplier(3);
        // Starting the wheel at row 0 and seeding time with hours.get(0) keeps the two in step, so
        // confirming without scrolling sends the first duration.
        wheelViewReleaseTime.setCurrentItem(0);
        time = hours.get(0);
        // The adapter holds exactly one label per hours entry, so a selected index maps straight
        // into hours.
        wheelViewReleaseTime.setCyclic(false);
        wheelViewReleaseTime.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                time = hours.get(index);
            }
        });

        viewReleaseTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A missing listener does not block the popup: the tap still dismisses it and only the
        // value is dropped.
        viewReleaseTimeConfirm.setOnClickListener(v -> {
            if (onReleaseTimeViewListener!=null)
                onReleaseTimeViewListener.onHour(time);
            dismiss();
        });
    }

    /**
     * The listener is stored before the popup shows, so confirm reports to the listener passed in
     * the most recent call.
     */
    public void showReleaseTimeView(OnReleaseTimeViewListener onReleaseTimeViewListener) {
        this.onReleaseTimeViewListener = onReleaseTimeViewListener;
        showPopupWindow();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.ugcupload_view_release_time);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 200);
    }

    /**
     * Adds nothing to SimpleWheelAdapter beyond fixing its item type to String.
     */
    private class HourWheelAdapter extends SimpleWheelAdapter<String> {
        public HourWheelAdapter(List<String> stringList) {
            super(stringList);
        }
    }
}
