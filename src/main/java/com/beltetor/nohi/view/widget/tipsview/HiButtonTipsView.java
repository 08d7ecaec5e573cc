/*
 * A two-step tip popup over the Hi button: show() opens it only when an access token exists and
 * TipsViewManager has not yet recorded the first-main tip, one tap swaps the operation1 panel for
 * operation0, and a second tap records the tip and dismisses.
 */
package com.beltetor.nohi.view.widget.tipsview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppInfoManager;
import com.beltetor.nohi.app.TipsViewManager;
import com.beltetor.nohi.module.listener.OnHiButtonTipsViewListener;

import razerdp.basepopup.BasePopupWindow;

public class HiButtonTipsView extends BasePopupWindow {
    private RelativeLayout viewIndicationOperation0, viewIndicationOperation1;
    private OnHiButtonTipsViewListener onHiButtonTipsViewListener;

    public HiButtonTipsView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // These lookups run after super(context) and are used at once, so the content view from
        // onCreateContentView must already be attached here.
        viewIndicationOperation0 = findViewById(R.id.view_indication_operation0);
        viewIndicationOperation1 = findViewById(R.id.view_indication_operation1);
        viewIndicationOperation1.setVisibility(View.VISIBLE);
        viewIndicationOperation0.setVisibility(View.GONE);
        viewIndicationOperation1.setOnClickListener(v -> {
            viewIndicationOperation1.setVisibility(View.GONE);
            viewIndicationOperation0.setVisibility(View.VISIBLE);
        });
        viewIndicationOperation0.setOnClickListener(v -> {
            viewIndicationOperation0.setVisibility(View.GONE);
            // Recording the flag before dismissing makes getFirstMainTips return true, which keeps
            // later show() calls from opening the popup again.
            TipsViewManager.getInstance().setFirstMainTips();
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.tips_view_hi_button);
    }

    public void show() {
        if (AppInfoManager.getInstance().isEmptyAccessToken()) {
            return;
        }
        // Once the tip is recorded, show() closes any popup still open instead of showing it.
        if (TipsViewManager.getInstance().getFirstMainTips()) {
            dismiss();
        } else {
            showPopupWindow();
        }
    }


}
