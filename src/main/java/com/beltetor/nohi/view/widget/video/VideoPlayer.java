package com.beltetor.nohi.view.widget.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * A MediaPlayer drawing into a TextureView. prepare() loads the source and starts it;
 * onRenderingStart tells when the first frame is shown (or, with no surface yet, when it is ready).
 */
public class VideoPlayer implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoPlayer";
    private static final long PROGRESS_INTERVAL = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = this::progressTick;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private OnStateChangeListener listener;
    private boolean sourceSet;
    private boolean prepared;

    public void setTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(this);
        if (textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String url) {
        try {
            player().setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            sourceSet = true;
        } catch (Exception e) {
            Log.i(TAG, "setDataSource: " + e.getMessage());
        }
    }

    public void prepare() {
        if (sourceSet) {
            try {
                mediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                Log.i(TAG, "prepare: " + e.getMessage());
            }
        }
    }

    public void start() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.removeCallbacks(progressTick);
            handler.postDelayed(progressTick, PROGRESS_INTERVAL);
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    /** Back to no source; onReset is told. */
    public void reset() {
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        sourceSet = false;
        prepared = false;
        if (listener != null) {
            listener.onReset();
        }
    }

    /** Frees the MediaPlayer; a later setDataSource makes a new one. */
    public void release() {
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        sourceSet = false;
        prepared = false;
    }

    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public int videoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int videoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                start();
                if (surface == null && listener != null) {
                    listener.onRenderingStart();
                }
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && listener != null) {
                    listener.onRenderingStart();
                }
                return false;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                handler.removeCallbacks(progressTick);
                if (listener != null) {
                    listener.onComplete();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.i(TAG, "onError: " + what + "/" + extra);
                handler.removeCallbacks(progressTick);
                prepared = false;
                sourceSet = false;
                if (listener != null) {
                    listener.onStop();
                }
                return true;
            });
        }
        return mediaPlayer;
    }

    private void progressTick() {
        if (prepared && mediaPlayer.isPlaying()) {
            int duration = mediaPlayer.getDuration();
            if (listener != null && duration > 0) {
                listener.onProgressUpdate(mediaPlayer.getCurrentPosition() / (float) duration);
            }
            handler.postDelayed(progressTick, PROGRESS_INTERVAL);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public interface OnStateChangeListener {
        void onReset();

        void onRenderingStart();

        void onProgressUpdate(float fraction);

        void onPause();

        void onStop();

        void onComplete();
    }
}
