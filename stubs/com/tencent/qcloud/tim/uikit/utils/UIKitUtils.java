// Part of the TUIKit stand-in (TUIKit is not served): sizes and image loading for the views it builds in code.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public final class UIKitUtils {
    private UIKitUtils() {
    }

    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Loads a URL or a drawable id (grey when both are missing), with rounded corners of {@code radius} px. */
    public static void load(ImageView view, String url, int fallbackRes, int radius) {
        Object model = url != null && !url.isEmpty() ? url : fallbackRes != 0 ? (Object) fallbackRes : new ColorDrawable(0xFFDDDDDD);
        RequestOptions options = radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)) : new RequestOptions();
        Glide.with(view.getContext()).load(model).apply(options).into(view);
    }
}
