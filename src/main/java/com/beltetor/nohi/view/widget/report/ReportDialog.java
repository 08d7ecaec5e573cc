/*
 * Shows a confirm/cancel popup built from a layout and reports the choice to a listener passed at
 * show time. The constructor finds the buttons in the content view from onCreateContentView and
 * wires them. showReportDialog stores the listener before showing, and each button calls it and
 * then dismisses the popup.
 */
package com.beltetor.nohi.view.widget.report;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.module.listener.OnVideoMoreListener;

import razerdp.basepopup.BasePopupWindow;

public class ReportDialog extends BasePopupWindow {

    private RelativeLayout viewReportVideoParent;
    private RoundTextView viewReportVideoOk;
    private RoundTextView viewReportVideoCancle;
    private OnVideoMoreListener onReportClickListener;

    public ReportDialog(Context context) {
        super(context);
        viewReportVideoParent = findViewById(R.id.view_report_video_parent);
        viewReportVideoOk = findViewById(R.id.view_report_video_ok);
        viewReportVideoCancle = findViewById(R.id.view_report_video_cancle);
        // Tapping the surrounding parent dismisses without calling the listener.
        viewReportVideoParent.setOnClickListener(view -> dismiss());
        viewReportVideoCancle.setOnClickListener(view -> {
            onReportClickListener.onClickCancel();
            dismiss();
        });
        viewReportVideoOk.setOnClickListener(view -> {
            onReportClickListener.onClickOk();
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_report_video);
    }

    public void showReportDialog(OnVideoMoreListener onClickListener) {
        // Stored before showing so the button handlers, which read it on click, use this call's
        // listener; a later call replaces it.
        onReportClickListener = onClickListener;
        showPopupWindow();
    }
}
