// Stand-in for the LiteAV UGC SDK's TXVideoEditer (a native library): thumbnails decoded with MediaMetadataRetriever on a worker thread.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class TXVideoEditer {
    private String videoPath;
    private volatile boolean released;

    public TXVideoEditer(Context context) {
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Delivers up to count frames spread over the clip, scaled to width x height, off the main thread. */
    public void getThumbnail(int count, int width, int height, boolean fast, TXThumbnailListener listener) {
        final String path = videoPath;
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long durationMs = d == null ? 0 : Long.parseLong(d);
                int option = fast ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST;
                for (int i = 0; i < count && !released; i++) {
                    long timeMs = durationMs * i / count;
                    Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, option);
                    if (frame != null) {
                        listener.onThumbnail(i, timeMs, Bitmap.createScaledBitmap(frame, width, height, true));
                    }
                }
            } catch (RuntimeException e) {
                // unreadable file: no thumbnails
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }, "TXVideoEditer-thumbnails").start();
    }

    /** Stops the thumbnails still to come; the editor is not used after this. */
    public void release() {
        released = true;
    }

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }
}
