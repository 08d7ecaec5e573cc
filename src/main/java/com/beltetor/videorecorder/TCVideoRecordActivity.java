package com.beltetor.videorecorder;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetor.nohi.R;
import com.beltetor.videouploader.ui.TCVideoPublishActivity;
import com.isuu.base.rx.permissions.RxPermissions;
import com.isuu.base.utils.ToastUtils;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a short video with the device's camera app (or, without one, takes a video the device
 * already has), keeps it with a cover frame in the app's cache and plays it back.
 * "Next" hands it on: a time-machine video goes to the publish form (this screen stays under it,
 * the form closes it), a Hi or intro video is published straight through VideoPublishManager.
 * Started with the action com.beltetor.nohi.videoediter (the form's back) it reopens that clip
 * for another take and, like an editor, closes itself when it hands on.
 */
public class TCVideoRecordActivity extends AppCompatActivity {
    private static final String ACTION_EDIT = "com.beltetor.nohi.videoediter";
    private static final int REQUEST_RECORD = 1;
    private int minDuration;
    private int maxDuration;
    private int quality;
    private boolean editMode;
    private String videoPath;
    private String coverPath;
    private VideoView preview;
    private TextView hint;
    private TextView recordButton;
    private TextView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filter, focus and aspect settings belong to a camera SDK; the camera app keeps its own.
        minDuration = getIntent().getIntExtra("record_config_min_duration", 3000);
        maxDuration = getIntent().getIntExtra("record_config_max_duration", 11000);
        quality = getIntent().getIntExtra("record_config_recommend_quality", 1);
        editMode = ACTION_EDIT.equals(getIntent().getAction());
        initView();
        String path = getIntent().getStringExtra("key_video_editer_path");
        if (path != null && new File(path).isFile()) {
            showClip(path);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_video_record);
        preview = findViewById(R.id.video_record_preview);
        hint = findViewById(R.id.video_record_hint);
        recordButton = findViewById(R.id.video_record_button);
        nextButton = findViewById(R.id.video_record_next_button);
        preview.setOnPreparedListener(mp -> mp.setLooping(true));
        hint.setText(getString(R.string.video_record_hint, minDuration / 1000, maxDuration / 1000));
        recordButton.setOnClickListener(v -> record());
        nextButton.setOnClickListener(v -> next());
    }

    private void record() {
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration / 1000)
                .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (!granted) {
                ToastUtils.showShort(R.string.video_record_camera_permission);
                return;
            }
            try {
                startActivityForResult(capture, REQUEST_RECORD);
            } catch (ActivityNotFoundException e) {
                // No camera app: take a video the device already has.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_RECORD);
            }
        }, e -> ToastUtils.showShort(R.string.video_record_camera_permission));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File dir = new File(getCacheDir(), "record");
        dir.mkdirs();
        File video = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(video)) {
            if (in == null) {
                throw new IOException("no video");
            }
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            video.delete();
            ToastUtils.showShort(R.string.video_record_read_failure);
            return;
        }
        long duration = duration(video.getPath());
        // An unknown length (0) is let through; the limits are whole seconds in the camera app.
        if (duration > 0 && (duration < minDuration || duration > maxDuration + 1000)) {
            video.delete();
            ToastUtils.showShort(getString(R.string.video_record_duration_limit, minDuration / 1000, maxDuration / 1000));
            return;
        }
        showClip(video.getPath());
    }

    private void showClip(String path) {
        videoPath = path;
        coverPath = makeCover(path);
        hint.setVisibility(View.GONE);
        recordButton.setText(R.string.video_record_again);
        nextButton.setVisibility(View.VISIBLE);
        preview.setVideoPath(path);
        preview.start();
    }

    /** The first frame as a JPEG next to the video; black when the device cannot decode a frame. */
    private String makeCover(String path) {
        File cover = new File(path.substring(0, path.lastIndexOf('.')) + ".jpg");
        if (cover.isFile()) {
            return cover.getPath();
        }
        Bitmap frame = TXVideoInfoReader.getInstance(this).getSampleImage(0, path);
        if (frame == null) {
            frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
        }
        try (OutputStream out = new FileOutputStream(cover)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtils.showShort(R.string.video_record_cover_failure);
        }
        return cover.getPath();
    }

    private static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void next() {
        VideoPublishManager manager = VideoPublishManager.getInstance();
        if (manager.getTimeVideoMark()) {
            Intent intent = new Intent(this, TCVideoPublishActivity.class);
            intent.putExtra("key_video_editer_path", videoPath);
            intent.putExtra("key_video_cover_path", coverPath);
            intent.putExtra("key_video_source_path", videoPath);
            startActivity(intent);
            if (editMode) {
                finish();
            }
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(coverPath, bounds);
        manager.setVideoPath(videoPath, coverPath, bounds.outWidth, bounds.outHeight);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPath != null) {
            preview.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        preview.pause();
    }
}
