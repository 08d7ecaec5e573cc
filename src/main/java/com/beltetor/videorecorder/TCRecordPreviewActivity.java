package com.beltetor.videorecorder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetor.nohi.R;
import com.bumptech.glide.Glide;

/**
 * Plays a recorded clip (key_video_editer_path) full screen in a loop, its cover (coverpath)
 * shown until the video is ready. A tap pauses or resumes; back closes it.
 */
public class TCRecordPreviewActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_preview);
        videoView = findViewById(R.id.record_preview_video);
        ImageView cover = findViewById(R.id.record_preview_cover);
        Glide.with(this).load(getIntent().getStringExtra("coverpath")).into(cover);
        findViewById(R.id.record_preview_parent).setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            cover.setVisibility(View.GONE);
        });
        videoView.setVideoPath(getIntent().getStringExtra("key_video_editer_path"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
