/*
 * Adds version, token and language headers to each request while the device is connected, leaving
 * out the token for refresh calls or when none is stored. When offline, it sends the original
 * request unchanged and rewrites only the response headers.
 */
package com.beltetor.nohi.module.api;

import android.text.TextUtils;

import com.isuu.base.utils.NetworkUtils;
import com.beltetor.nohi.app.AppInfoManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (NetworkUtils.isConnected()) {
            // The version header value is "2.0.1" with its dots removed, sent as "v201".
            Request.Builder requestBuilder = request.newBuilder();
            // 设置通用请求头
            requestBuilder.addHeader("version", "v" + "2.0.1".replaceAll("\\.", ""));
            requestBuilder.addHeader("token", AppInfoManager.getInstance().getAccessToken());
            requestBuilder.addHeader("language", AppInfoManager.getInstance().isZhLanguage() ? "zh-CN" : "en");

            String url = request.url().toString();
            // Any URL containing "refresh" anywhere, such as /api/refresh, goes out without a
            // token.
            if (!TextUtils.isEmpty(url) && url.contains("refresh")) {
                requestBuilder.removeHeader("token");
            }
            // An empty stored token is removed instead of being sent as a blank header.
            if (TextUtils.isEmpty(AppInfoManager.getInstance().getAccessToken())) {
                requestBuilder.removeHeader("token");
            }

            return chain.proceed(requestBuilder.build());
        }

        return chain.proceed(request).newBuilder()
                .header("Connection", "close")
                .removeHeader("Pragma")
                .build();
    }
}
