/*
 * Process-wide image loader that sends every displayImage overload through Glide. getInstance
 * lazily creates a single instance using double-checked locking on the class. The typed overloads
 * all go through simple, which applies a placeholder drawable and centre-crop. The last overload
 * passes the caller's own RequestOptions instead.
 */
package com.beltetor.nohi.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beltetor.nohi.R;

import java.io.File;
import java.net.URL;

public class ImageLoadUtils {
    /**
     * volatile ensures that a thread reading a non-null instance sees it fully constructed.
     */
    private static volatile ImageLoadUtils instance ;

    public static ImageLoadUtils getInstance() { //获取单例
        // The second null check inside the lock keeps two racing threads from both creating an
        // instance.
        if (instance == null) {
            synchronized (ImageLoadUtils.class) {
                if (instance == null) {
                    instance = new ImageLoadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 简单的加载图片转换  (占位图，中心裁剪)
     */

    private void simple(Context context, Object url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_app_normal_empty_image_view)
                .centerCrop();
        // Glide.with(context) ties the request to that context's lifecycle, and the placeholder
        // shows until the load finishes.
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        simple(context, url, imageView);
    }

    public void displayImage(Context context, Drawable url, ImageView imageView) {
        simple(context, url, imageView);
    }

    public void displayImage(Context context, Bitmap url, ImageView imageView) {
        simple(context, url, imageView);
    }

    public void displayImage(Context context, Uri url, ImageView imageView) {
        simple(context, url, imageView);
    }

    public void displayImage(Context context, File url, ImageView imageView) {
        simple(context, url, imageView);
    }

    public void displayImage(Context context, Integer url, ImageView imageView) {
        simple(context, url, imageView);
    }

    public void displayImage(Context context, URL url, ImageView imageView) {
        simple(context, url, imageView);
    }

    /**
     * Skips simple, so neither the placeholder nor centre-crop applies unless requestOptions sets
     * them.
     */
    public void displayImage(Context context, Object url, RequestOptions requestOptions, ImageView imageView) {
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

}
