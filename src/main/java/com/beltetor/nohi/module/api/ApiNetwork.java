/*
 * Creates Retrofit services against a base URL read from a system property or AppBaseURL.API_URL.
 * It caches one Retrofit instance and rebuilds it when the URL changes. Every client gets the same
 * timeouts and RequestInterceptor. Replies are parsed by Gson through a wrapping factory that, for
 * BaseResult bodies with certain codes, posts a BaseHttpResponse on RxBus and then returns the
 * result unchanged, so session handling stays out of individual callers.
 */
package com.beltetor.nohi.module.api;

import com.beltetor.nohi.module.response.BaseResult;
import com.isuu.base.rx.RxBus;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The server is the system property "nohi.api.url", by default
 * AppBaseURL.API_URL.
 */
public class ApiNetwork {

    private static Retrofit retrofit;

    /** The server address without a trailing slash; the one place the setting is read. */
    public static String getBaseUrl() {
        // The regex strips every trailing slash, so "x/api//" becomes "x/api".
        return System.getProperty("nohi.api.url", AppBaseURL.API_URL).replaceAll("/+$", "");
    }

    public static synchronized <T> T getNetService(Class<T> service) {
        // Retrofit requires a base URL that ends in "/", so exactly one slash is added back.
        String baseUrl = getBaseUrl() + "/";
        // The URL is compared as a string, so a setting changed between calls takes effect on the
        // next service created.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new RequestInterceptor())
                    .build();
            // This is the only converter, so every request and response body passes through Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(new SessionCodeConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    /**
     * Gson conversion that posts the session codes of each reply once on RxBus: 204 (refresh the
     * token), 206/119/497/498 (signed out) and 499 (message only).
     */
    private static class SessionCodeConverterFactory extends Converter.Factory {

        private final GsonConverterFactory gson = GsonConverterFactory.create();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, ?> delegate = gson.responseBodyConverter(type, annotations, retrofit);
            // Conversion happens first. The event is then posted on the converting thread, before
            // the observer receives the result.
            return body -> {
                Object result = delegate.convert(body);
                if (result instanceof BaseResult) {
                    BaseResult<?> baseResult = (BaseResult<?>) result;
                    // Other codes, and bodies that are not BaseResult, produce no event. Every
                    // result is returned either way, so callers still see these codes in
                    // ApiSubscriber.onSuccess.
                    switch (baseResult.getCode()) {
                        case 204:
                        case 206:
                        case 119:
                        case 497:
                        case 498:
                        case 499:
                            RxBus.getDefault().post(new BaseHttpResponse(baseResult.getCode(), baseResult.getMsg()));
                            break;
                        default:
                            break;
                    }
                }
                return result;
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Request bodies go to Gson unchanged.
            return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}
