/*
 * Shows upload progress on a vertical bar. init inflates the layout, binds the cover image, bar
 * and text, and starts the whole view hidden. setProgress shows the view and updates it until
 * progress reaches 100, then hides it. onFinish hides it directly.
 */
package com.beltetor.nohi.view.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.isuu.base.view.RoundImageView;
import com.isuu.base.view.VerticalProgressBar;
import com.beltetor.nohi.R;

/**
 * 实现一个竖放的上传进度条显示控件
 */

public class VerticalVideoUpLoadView extends ConstraintLayout {


    private Context context;

    private RoundImageView uploadVideoCoverUrl;

    private VerticalProgressBar uploadVideoProgressbar;

    private TextView uploadVideoText;

    public VerticalVideoUpLoadView(Context context) {
        super(context);
        init(context);
    }

    public VerticalVideoUpLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalVideoUpLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_vertical_video_upload, this);
        uploadVideoCoverUrl = rootView.findViewById(R.id.main_video_cover_url);
        uploadVideoProgressbar = rootView.findViewById(R.id.main_response_video_progressbar);
        uploadVideoText = rootView.findViewById(R.id.main_video_progress_text);
        // Starting hidden means nothing appears until the first setProgress call with a value
        // other than 100.
        setVisibility(GONE);
    }

    /**
     * Exactly 100 hides this whole view; other values show it. For example, 30 sets the bar to 30
     * and the text to "30%".
     */
    public void setProgress(int progress, String coverUrl) {
        if (progress != 100) {
            setVisibility(VISIBLE);
            uploadVideoProgressbar.setProgress(progress);
            uploadVideoText.setText(progress + "%");
            // Glide loads the cover again on each call, using the context saved in init.
            Glide.with(context).load(coverUrl).into(uploadVideoCoverUrl);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Hides the view whatever the last progress was, so an upload can end without ever reporting
     * 100.
     */
    public void onFinish() {
        setVisibility(GONE);
    }
}
