/*
 * Lets the user pick a cover frame for an edited video and publishes the chosen image's path to
 * VideoPublishManager. onCreate finds the views and sets up a horizontal thumbnail list, then
 * initData reads the video path from the intent. It shows the frame sampled at 0 as the default
 * cover and saves it on a background thread to a timestamped JPEG. It also asks a TXVideoEditer
 * for thumbnails, and tapping one replaces the preview. The set-cover button waits for that
 * background save, writes the chosen or default frame to the same path, publishes the path only if
 * a file exists, and finishes; onDestroy releases the editer.
 */
package com.beltetor.videouploader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.isuu.base.view.RoundImageView;
import com.isuu.base.view.RoundTextView;
import com.tencent.qcloud.ugckit.VideoPublishManager;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.beltetor.videouploader.R;
import com.beltetor.videouploader.ui.view.OnItemClickListener;
import com.beltetor.videouploader.ui.view.VideoFrameImageAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑视频，app封面修改
 */
public class SettingVideoCoverActivity extends AppCompatActivity {

    /**
     * app 内页
     *
     * @param context           {@linkplain android.content.Context 上下文}
     * @param editVideoPath     {@linkplain java.lang.String 已剪切视频路径}
     * @param sourceVideoPath   {@linkplain java.lang.String 原视频路径}
     */
    public static void startSettingVideoCoverActivity(Context context, String editVideoPath, String sourceVideoPath) {
        // Only the key_video_editer_path extra is read in this class; the source path is carried
        // along but not read here.
        Intent starter = new Intent();
        starter.setClass(context, SettingVideoCoverActivity.class);
        starter.putExtra("key_video_editer_path", editVideoPath);
        starter.putExtra("key_video_source_path", sourceVideoPath);
        context.startActivity(starter);
    }

    private static final String TAG = "SettingVideoCoverActivi";
    private RoundTextView settingCoverImageButton;
    private RoundImageView mImageCover;
    private ImageView videoPublishBackButton;

    /**
     * Holds one path per activity instance, shared by the background first-frame save and the
     * button save, which replaces that file.
     */
    private String mCoverImagePath; //封面帧图片地址
    private VideoFrameImageAdapter videoFrameImageAdapter;
    /**
     * Stays null until a thumbnail is tapped, in which case the button falls back to the first
     * frame.
     */
    private Bitmap currentBitmap;
    /**
     * Stays null when no first frame could be sampled; otherwise the button joins it before
     * writing the same file.
     */
    private Thread firstFrameSave;
    /**
     * Created in initData and released in onDestroy, so initData must run before the activity is
     * destroyed.
     */
    private TXVideoEditer mVideoEditer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window colours are applied before the content view is inflated.
        initWindowParam();
        setContentView(R.layout.activity_setting_video_cover);
        mImageCover = findViewById(R.id.iv_video_cover);
        videoPublishBackButton = findViewById(R.id.video_publish_back_button);
        settingCoverImageButton = findViewById(R.id.setting_cover_image_button);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_video_frame_image);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoFrameImageAdapter = new VideoFrameImageAdapter(this);
        recyclerView.setAdapter(videoFrameImageAdapter);

        // Must follow the view and adapter assignments, because the thumbnail callback and the
        // click listeners set up in initData use them.
        initData();
        videoPublishBackButton.setOnClickListener(v -> finish());
    }

    private void initWindowParam() {
        getWindow().setNavigationBarColor(Color.parseColor("#1C1C1C"));
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Let the window draw the system bar backgrounds so the status bar color applies
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#1C1C1C"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        final String videoPath = getIntent().getStringExtra("key_video_editer_path");
        File file = getExternalFilesDir(null);
        if (file != null) {
            // The path takes the form <external files dir>/cover/thumbnail<current millis>.jpg, so
            // each opening of the screen writes a new file name.
            mCoverImagePath = file.getAbsolutePath() + "/cover/thumbnail" + System.currentTimeMillis() + ".jpg";
        }
        // A null result skips both the preview and the background save, leaving firstFrameSave
        // null.
        final Bitmap coverBitmap = TXVideoInfoReader.getInstance(this).getSampleImage(0, videoPath);
        if (coverBitmap != null) {
            mImageCover.setImageBitmap(coverBitmap);
            firstFrameSave = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Compressing off the UI thread keeps the screen responsive while the default
                    // cover is written.
                    saveBitmap(coverBitmap, mCoverImagePath);
                }
            });
            firstFrameSave.start();
        }

        //获取裁剪结束时间
        VideoEditerSDK.getInstance().getCutterEndTime();

        List<Long> thumbList = new ArrayList<>();
        thumbList.add(1000L);
        thumbList.add(2000L);
        thumbList.add(3000L);
        thumbList.add(4000L);
        thumbList.add(5000L);
        mVideoEditer = new TXVideoEditer(this);
        mVideoEditer.setVideoPath(videoPath);
        // Each callback posts to the UI thread before touching the adapter, so frames are appended
        // in the order they are delivered; the index and time are only logged.
        mVideoEditer.getThumbnail(10, 400, 700, false, new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int index, long timeMs, final Bitmap bitmap) {
                Log.i(TAG, "onThumbnail: index = " + index + ",timeMs:" + timeMs);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoFrameImageAdapter.addBitmap(bitmap);
                    }
                });
            }
        });
        videoFrameImageAdapter.notifyDataSetChanged();
        videoFrameImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes the adapter's bitmap list, which is filled in the same
                // order as addBitmap.
                Bitmap bitmap = videoFrameImageAdapter.getBitmapThumbnailList().get(position);
                mImageCover.setImageBitmap(bitmap);
                currentBitmap = bitmap;
            }
        });

        // The picked frame, else the first frame, is written before its path is published; with
        // neither the cover is left unchanged. The first frame's background save ends first, so it
        // cannot overwrite or spoil that file.
        settingCoverImageButton.setOnClickListener(view -> {
            if (firstFrameSave != null) {
                try {
                    // This blocks the UI thread until the first-frame write ends; an interrupt is
                    // only logged and the write below proceeds.
                    firstFrameSave.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            saveBitmap(currentBitmap != null ? currentBitmap : coverBitmap, mCoverImagePath);
            // If neither a picked frame nor a first frame exists, saveBitmap returns early and no
            // file was ever written, so nothing is published.
            if (new File(mCoverImagePath).isFile()) VideoPublishManager.getInstance().setCoverPath(mCoverImagePath);
            finish();
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the editer that produced the thumbnails.
        mVideoEditer.release();
    }

    private void saveBitmap(Bitmap currentBitmap, String mCoverImagePath) {
        // No frame selected: keep the cover already saved
        if (currentBitmap == null) {
            return;
        }
        File pictureFile = new File(mCoverImagePath);
        // Deleting first means the new JPEG fully replaces an earlier frame saved at the same
        // path.
        if(pictureFile.exists()){
           pictureFile.delete();
        }
        File parentFolder = pictureFile.getParentFile();
        // Creates the cover folder on the first save.
        if(!parentFolder.exists()){
            parentFolder.mkdirs();
        }
        try {
            pictureFile.createNewFile();
            try (FileOutputStream os = new FileOutputStream(pictureFile)) {
                // Writes JPEG at quality 90; a false return is turned into an IOException so the
                // catch below removes the incomplete file.
                if (!currentBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                    throw new IOException("cover not written");
                }
                os.flush();
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException and is caught first, so this case
            // is only logged and no delete is attempted.
            e.printStackTrace();
        } catch (IOException e) {
            // A failed write leaves no partial file, so its path is not published as the cover.
            pictureFile.delete();
            e.printStackTrace();
        }
    }
}
