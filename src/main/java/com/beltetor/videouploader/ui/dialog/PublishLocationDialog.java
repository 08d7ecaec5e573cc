package com.beltetor.videouploader.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetor.videouploader.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Shown when the location permissions are refused: explains it and offers the app's system
 * settings page, where they can be allowed.
 */
public class PublishLocationDialog extends BasePopupWindow {

    public PublishLocationDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        Context context = getContext();
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(20 * dp, 20 * dp, 20 * dp, 8 * dp);
        box.setLayoutParams(new FrameLayout.LayoutParams(280 * dp, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView message = new TextView(context);
        message.setText(R.string.app_permission_no);
        message.setTextColor(Color.parseColor("#1c1c1c"));
        message.setTextSize(15);
        box.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(context, R.string.app_to_cancel, v -> dismiss()));
        buttons.addView(button(context, R.string.confirm, v -> {
            dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }));
        box.addView(buttons);
        return box;
    }

    private static TextView button(Context context, int text, View.OnClickListener listener) {
        int dp = (int) context.getResources().getDisplayMetrics().density;
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#FF4B6A"));
        button.setTextSize(15);
        button.setPadding(16 * dp, 16 * dp, 8 * dp, 8 * dp);
        button.setOnClickListener(listener);
        return button;
    }
}
