// Stand-in for the unpublished com.isuu base library: short toasts from any thread, with an optional background and text colour.
package com.isuu.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int bgResource;
    private static Integer msgColor;
    private static Toast last;

    public static void setBgResource(int resId) {
        bgResource = resId;
    }

    public static void setMsgColor(int color) {
        msgColor = color;
    }

    public static void showShort(int resId) {
        showShort(Utils.getApp().getText(resId));
    }

    public static void showShort(CharSequence text) {
        CharSequence msg = text == null ? "null" : text;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
        } else {
            MAIN.post(() -> show(msg));
        }
    }

    /** Replaces the toast still on screen, like the original. */
    private static void show(CharSequence text) {
        if (last != null) {
            last.cancel();
        }
        Context app = Utils.getApp();
        last = Toast.makeText(app, text, Toast.LENGTH_SHORT);
        if (bgResource != 0 || msgColor != null) {
            TextView view = new TextView(app);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * app.getResources().getDisplayMetrics().density);
            view.setPadding(pad * 2, pad, pad * 2, pad);
            if (bgResource != 0) {
                view.setBackgroundResource(bgResource);
            }
            if (msgColor != null) {
                view.setTextColor(msgColor);
            }
            last.setView(view);
        }
        last.show();
    }
}
