// Stand-in for UGCKit's ProgressDialogUtil (a source-only Tencent module): a small spinner dialog, shown and dismissed from any thread.
package com.tencent.qcloud.ugckit.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

public class ProgressDialogUtil {
    private final Context context;
    private final Dialog dialog;

    public ProgressDialogUtil(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showProgressDialog() {
        onMain(() -> {
            boolean gone = context instanceof Activity && ((Activity) context).isFinishing();
            if (!gone && !dialog.isShowing()) {
                dialog.show();
            }
        });
    }

    public void dismissProgressDialog() {
        onMain(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
