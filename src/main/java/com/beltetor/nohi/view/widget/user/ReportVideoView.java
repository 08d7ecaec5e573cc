/*
 * A report confirm view that inflates its layout into itself and passes OK and cancel taps to an
 * OnVideoMoreListener, ignoring them while none is set.
 */
package com.beltetor.nohi.view.widget.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.module.listener.OnVideoMoreListener;

public class ReportVideoView extends RelativeLayout {
    private OnVideoMoreListener onReportClickListener;

    public ReportVideoView(Context context) {
        super(context);
        initCreate(context);
    }

    public ReportVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCreate(context);
    }

    public ReportVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCreate(context);
    }

    /**
     * Public and called by every constructor; each call inflates another copy of the layout into
     * this view.
     */
    public void initCreate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_report_video, this);
        RoundTextView viewReportVideoOk = view.findViewById(R.id.view_report_video_ok);
        RoundTextView viewReportVideoCancle = view.findViewById(R.id.view_report_video_cancle);
        // The listener is read at tap time, so setOnReportClickListener may be called any time
        // after construction.
        viewReportVideoOk.setOnClickListener(v -> {
            if (onReportClickListener != null) {
                onReportClickListener.onClickOk();
            }
        });
        viewReportVideoCancle.setOnClickListener(v -> {
            if (onReportClickListener != null) {
                onReportClickListener.onClickCancel();
            }
        });
    }

    /**
     * Passing null turns both buttons into no-ops.
     */
    public void setOnReportClickListener(OnVideoMoreListener onReportClickListener) {
        this.onReportClickListener = onReportClickListener;
    }
}
