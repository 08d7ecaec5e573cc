/*
 * Holds the API host, the web-page host, a storage bucket name and a debug switch as compile-time
 * constants.
 */
package com.beltetor.nohi.module.api;

public class AppBaseURL {
	public static final boolean DEBUG = false;

	public static final String API_URL = "https://api.app.example";

	public static final String HTML_URL = "https://h5.app.example";

	public static final String BUCKET_NAME = "nohi-video-YOUR_APP_ID";
}
