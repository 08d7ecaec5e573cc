/*
 * A confirm view with OK and cancel buttons that inflates its layout into itself and forwards each
 * tap to an OnVideoMoreListener; it does nothing else with the taps, so hiding or removing the
 * view is left to the listener's owner.
 */
package com.beltetor.nohi.view.widget.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.module.listener.OnVideoMoreListener;

public class HellowVideoPopupView extends ConstraintLayout {
    /**
     * Set by setOnHellowVideoListener; while it is null, taps on either button are ignored.
     */
    private OnVideoMoreListener onHellowVideoListener;

    /**
     * Each constructor runs initCreate, so the buttons are wired whether the view is built in code
     * or inflated from XML.
     */
    public HellowVideoPopupView(Context context) {
        super(context);
        initCreate(context);
    }

    public HellowVideoPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCreate(context);
    }

    public HellowVideoPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCreate(context);
    }

    private void initCreate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_hellow_video_popup, this);
        TextView viewHellowVideoPopupOk = view.findViewById(R.id.view_hellow_video_popup_ok);
        RoundTextView viewHellowVideoPopupCancle = view.findViewById(R.id.view_hellow_video_popup_cancle);
        ConstraintLayout viewHellowVideoPopupParent = view.findViewById(R.id.view_hellow_video_popup_parent);
        // The null check runs at tap time, so a listener set after construction still receives
        // clicks.
        viewHellowVideoPopupCancle.setOnClickListener(v -> {
            if (onHellowVideoListener != null) {
                onHellowVideoListener.onClickCancel();
            }
        });
        viewHellowVideoPopupOk.setOnClickListener(v -> {
            if (onHellowVideoListener != null) {
                onHellowVideoListener.onClickOk();
            }
        });
    }

    public void setOnHellowVideoListener(OnVideoMoreListener onHellowVideoListener) {
        this.onHellowVideoListener = onHellowVideoListener;
    }
}
