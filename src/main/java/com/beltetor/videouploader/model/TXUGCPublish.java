/*
 * Uploads a video file and an optional cover to the backend's /storage/ path with HTTP PUT on a
 * worker thread, and returns 0 at once. publishVideo uploads the video and then the cover through
 * put, using one shared signature and one byte total, and fills a result from each answer's data.
 * put streams the file in 16 KB chunks, posts progress at whole-percent steps and throws on any
 * answer that is not 200. Every callback is posted to the main-thread Handler.
 */
package com.beltetor.videouploader.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beltetor.nohi.module.api.ApiNetwork;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a video and its cover to the file storage, signed with the signature from /api/getKey.
 * The work runs on its own thread; progress and the result are reported on the main thread.
 */
public class TXUGCPublish {
    private static final int CHUNK = 16 * 1024;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Starts the upload and returns 0; the outcome arrives in onPublishComplete. */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        // The listener is read once here, so calling setListener during an upload does not
        // redirect this upload's callbacks.
        final TXUGCPublishTypeDef.ITXVideoPublishListener target = listener;
        new Thread(() -> {
            TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
            try {
                File video = new File(param.videoPath);
                File cover = param.coverPath == null ? null : new File(param.coverPath);
                // This is the total of both files, kept at least 1 so that the percent division in
                // put never divides by zero when the files are empty.
                long total = Math.max(1, video.length() + (cover == null ? 0 : cover.length()));
                JSONObject v = put("vod/" + param.fileName + ".mp4", video, param.signature, 0, total, target);
                result.videoId = v.optString("file_id");
                result.videoURL = v.optString("url");
                if (cover != null) {
                    // The cover's counter starts at the video's length, so progress continues from
                    // where the video ended and climbs toward total.
                    result.coverURL = put("vod/" + param.fileName + ".jpg", cover, param.signature, video.length(), total, target).optString("url");
                }
                result.descMsg = "ok";
            } catch (Exception e) {
                // Any failure, including a cover failure after the video succeeded, sets retCode
                // to -1. Fields already filled stay in the result, and a null message becomes the
                // text "null".
                result.retCode = -1;
                result.descMsg = String.valueOf(e.getMessage());
            }
            mainHandler.post(() -> {
                if (target != null) {
                    target.onPublishComplete(result);
                }
            });
        }, "TXUGCPublish").start();
        return 0;
    }

    /** PUTs one file and returns the "data" of the answer; done counts the bytes sent before it. */
    private JSONObject put(String path, File file, String signature, long done, long total,
                           TXUGCPublishTypeDef.ITXVideoPublishListener target) throws IOException {
        String base = ApiNetwork.getBaseUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/storage/" + path).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            // The body is sent with a fixed Content-Length instead of being buffered whole, so the
            // bytes written must equal file.length() exactly.
            connection.setFixedLengthStreamingMode(file.length());
            if (signature != null) {
                connection.setRequestProperty("signature", signature);
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[CHUNK];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    long before = done;
                    done += n;
                    final long sent = done;
                    // This compares the integer percent before and after the chunk, and posts
                    // progress only when the chunk crosses a percent boundary. For example, with a
                    // total of 10,000,000, six chunks (98,304 bytes) are still at 0%, and the
                    // seventh reaches 114,688 bytes, which is 1%, so it is posted.
                    if (100 * before / total == 100 * sent / total) {
                        continue; // report whole-percent steps only
                    }
                    mainHandler.post(() -> {
                        if (target != null) {
                            target.onPublishProgress(sent, total);
                        }
                    });
                }
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above carry their body in the error stream, which may be null.
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (body != null) {
                try (InputStream in = body) {
                    byte[] buffer = new byte[CHUNK];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        text.write(buffer, 0, n);
                    }
                }
            }
            // An empty body parses as {}, which then fails the code check below.
            JSONObject answer = new JSONObject(text.size() == 0 ? "{}" : text.toString("UTF-8"));
            // Both the HTTP status and the JSON code field must be 200.
            if (code != 200 || answer.optInt("code") != 200) {
                throw new IOException("upload failed: HTTP " + code + " " + answer.optString("msg"));
            }
            return answer.getJSONObject("data");
        } catch (org.json.JSONException e) {
            // A parse error or a missing data object surfaces as an IOException, which
            // publishVideo's catch reports.
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
