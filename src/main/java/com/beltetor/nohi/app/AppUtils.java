package com.beltetor.nohi.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.TextView;

import com.beltetor.nohi.App;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Small helpers about the app package, the device and sizes.
 */
public class AppUtils {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionName() {
        Context context = App.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The folder of the app's own cached images, Glide's disk cache (the settings screen shows and
     * clears its size).
     */
    public static File getAppImageExternalFilesDir(Context context) {
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Cuts the text to maxLength characters (callers show their own ellipsis).
     */
    public static void setTextViewEllipsize(TextView textView, int maxLength) {
        CharSequence text = textView.getText();
        if (text != null && text.length() > maxLength) {
            textView.setText(text.subSequence(0, maxLength));
        }
    }
}
