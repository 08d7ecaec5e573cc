/*
 * Bottom popup menu with report, terminate-relationship and cancel entries. The caller passes a
 * position listener when showing it. Report sends position 0 and terminate sends position 1, each
 * then closing the popup, while cancel only closes it. It slides in from below and slides back out
 * on dismiss.
 */
package com.beltetor.nohi.view.widget.message;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.module.listener.OnItemPositionClickListener;

import razerdp.basepopup.BasePopupWindow;

public class MessageMoreMenuView extends BasePopupWindow {

    private TextView messageMoreMenuReport;

    private TextView messageMoreMenuTerminateRelationship;

    private TextView messageMoreMenuCancel;

    private Context context;

    private OnItemPositionClickListener onItemPositionClickListener;

    /**
     * The report and terminate handlers call this listener without a null check, so it is stored
     * before the popup is shown.
     */
    public void showMessageMoreMenuView(OnItemPositionClickListener onItemPositionClickListener) {
        this.onItemPositionClickListener = onItemPositionClickListener;
        showPopupWindow();
    }

    public MessageMoreMenuView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_message_more_menu);
    }

    public void init(Context context) {
        this.context = context;
        messageMoreMenuReport = findViewById(R.id.message_more_menu_report);
        messageMoreMenuTerminateRelationship = findViewById(R.id.message_more_menu_terminate_relationship);
        messageMoreMenuCancel = findViewById(R.id.message_more_menu_cancel);
        // The listener gets the position first, then the popup is dismissed.
        messageMoreMenuReport.setOnClickListener((view) -> {
            onItemPositionClickListener.onClick(0);
            dismiss();
        });
        messageMoreMenuTerminateRelationship.setOnClickListener((view) -> {
            onItemPositionClickListener.onClick(1);
            dismiss();
        });
        messageMoreMenuCancel.setOnClickListener((view) -> {
            dismiss();
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides from offset 1.0 to 0 with duration 200, and onCreateDismissAnimation runs the
        // reverse.
        return getTranslateVerticalAnimation(1.0f, 0, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1.0f, 200);
    }
}
