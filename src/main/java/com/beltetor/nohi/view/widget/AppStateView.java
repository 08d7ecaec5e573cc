/*
 * Agreement popup that outside taps cannot dismiss, with a styled hint text and agree and disagree
 * buttons. Agree records through AppInfoManager that the popup was handled, then dismisses.
 * Disagree calls the listener passed to show, if there is one, then dismisses. Both init and show
 * display the popup only while AppInfoManager.getUserInitShowPopup() returns false.
 */
package com.beltetor.nohi.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.SpanTextUtils;
import com.beltetor.nohi.module.listener.OnAppStateListener;

import razerdp.basepopup.BasePopupWindow;

public class AppStateView extends BasePopupWindow {

    private TextView viewStateHintText;
    private RoundTextView viewStateHintAgree;
    private TextView viewStateHintDisagree;
    private OnAppStateListener onAppStateListener;

    public AppStateView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_app_state);
    }

    public void init(Context context) {
        setOutSideDismiss(false);

        viewStateHintText = findViewById(R.id.view_state_hint_text);
        viewStateHintAgree = findViewById(R.id.view_state_agree);
        viewStateHintDisagree = findViewById(R.id.view_state_disagree);
        SpanTextUtils.AppAgreeUserUnderstanding(context, viewStateHintText);
        viewStateHintAgree.setOnClickListener((view) -> {
            AppInfoManager.getInstance().setUserInitShowPopup();
            dismiss();
        });
        viewStateHintDisagree.setOnClickListener((view) -> {
            if (onAppStateListener != null) {
                onAppStateListener.onDisAgree();
            }
            dismiss();
        });
        // The constructor already shows the popup when the flag is unset, before any listener is
        // stored. A disagree tap at that point only dismisses, unless show has stored a listener
        // since.
        if (!AppInfoManager.getInstance().getUserInitShowPopup()) {
            showPopupWindow();
        }

    }

    public void show(OnAppStateListener onAppStateListener) {
        // The listener is stored even when the popup is not shown again.
        this.onAppStateListener = onAppStateListener;
        if (!AppInfoManager.getInstance().getUserInitShowPopup()) {
            showPopupWindow();
        }
    }
}
