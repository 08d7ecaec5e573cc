/*
 * Displays a video upload progress panel. Each constructor calls init, which inflates the layout
 * into this view and looks up the child views. Callers then call setProgressbar each time the
 * upload progress changes. Below 100 it shows the panel with the cover image, bar, percentage text
 * and a title chosen by video type; at exactly 100 it hides the panel.
 */
package com.beltetor.nohi.view.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.isuu.base.view.AppBoldTextView;
import com.isuu.base.view.RoundImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.ImageLoadUtils;

/**
 * 视频上传控件
 */

public class AppVideoUpLoadView extends RelativeLayout {


    /**
     * Saved in init and used later by setProgressbar to load the cover image and read the title
     * strings.
     */
    private Context context;
    private RelativeLayout userMomentImageParent;
    private AppBoldTextView userMomentImageTitle;
    private RoundImageView userMomentImage;
    private ProgressBar userMomentImageProgressbar;
    private TextView userMomentImageProgressText;

    public AppVideoUpLoadView(Context context) {
        super(context);
        init(context);

    }

    public AppVideoUpLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppVideoUpLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated views as children of this view, so the
        // lookups below find them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.app_video_upload, this);
        userMomentImageParent = rootView.findViewById(R.id.user_moment_image_parent);
        userMomentImageTitle = rootView.findViewById(R.id.user_moment_image_title);
        userMomentImage = rootView.findViewById(R.id.user_moment_image);
        userMomentImageProgressbar = rootView.findViewById(R.id.user_moment_image_progressbar);
        userMomentImageProgressText = rootView.findViewById(R.id.user_moment_image_progress_text);

    }

    /**
     * Only a value of exactly 100 hides the panel; any other value, including negative or over
     * 100, shows it. For example, 45 sets the bar to 45 and the text to "45%".
     */
    public void setProgressbar(int progress, String imageUrl, int videoType) {
        if (progress != 100) {
            userMomentImageParent.setVisibility(View.VISIBLE);
            // The cover image is loaded again on every call, not only the first one.
            ImageLoadUtils.getInstance().displayImage(context, imageUrl, userMomentImage);

            userMomentImageProgressbar.setProgress(progress);
            userMomentImageProgressText.setText(progress + "%");

            // A videoType of 0 picks one title string, and any other value picks the other.
            userMomentImageTitle.setText(context.getString(videoType == 0 ? R.string.app_current_video_video_hi
                    : R.string.app_current_video_video_time));
        } else {
            // Only the inner panel is hidden; this view itself stays visible.
            userMomentImageParent.setVisibility(View.GONE);
        }
    }
}
