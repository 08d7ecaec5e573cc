/*
 * Shows a feed of video pages, one item per page, and plays only the page the host selects, using
 * one shared VideoPlayer that draws into one shared TextureView. Binding fills each page with the
 * nickname, text, location, cover image and a ring progress value, and sizes the cover from the
 * video's dimensions. The host sets the list through notifyDataSetChanged and then calls
 * onPageSelected with each newly selected position and its item view. That call resets the player,
 * moves the TextureView into that page's video frame and prepares the item's URL; the player's
 * state callbacks then start playback, hide the cover, loop and restore the cover. Taps toggle
 * mute-and-pause against resume through the adapter-wide isReady flag, and release frees the
 * player at the end.
 */
package com.beltetor.nohi.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.isuu.base.utils.ScreenUtils;
import com.isuu.base.view.AppBoldTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.DateUtils;
import com.beltetor.nohi.module.listener.OnScrollLookVideoListener;
import com.beltetor.nohi.module.response.NoHiMainInfoResult;
import com.beltetor.nohi.view.widget.progressbar.RingProgressBar;
import com.beltetor.nohi.view.widget.video.VideoPlayer;

import java.util.List;

public class ScrollLookVideoAdapter extends RecyclerView.Adapter<ScrollLookVideoAdapter.ViewHolder> {

    private static final String TAG = "ScrollLookVideoAdapter";
    /**
     * Holder built in onPageSelected around the selected page view, not one RecyclerView bound;
     * the player callbacks write to it, so it is null until the first onPageSelected and must be
     * set before playVideo runs.
     */
    private ViewHolder mCurrentHolder;
    private Context mContext;
    /**
     * The single drawing surface for every page; a view has at most one parent, so playVideo
     * detaches it from the old page before adding it to the new one.
     */
    private TextureView textureView;
    private VideoPlayer videoPlayer;
    private List<NoHiMainInfoResult> items;
    private OnScrollLookVideoListener onScrollLookVideoListener;
    /**
     * False means the next tap pauses; true means the next tap resumes.
     */
    private boolean isReady = false;

    public ScrollLookVideoAdapter(Context context) {
        this.mContext = context;
        // Created once per adapter and reused for every page; nothing here creates another one.
        videoPlayer = new VideoPlayer();
        //设置TextureView
        textureView = new TextureView(mContext);
        videoPlayer.setTextureView(textureView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_scroll_look_video, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * The view must come from item_scroll_look_video, because a new holder runs findViewById on it
     * again; items must already be set and position must be inside it, or get throws. Clearing
     * isReady makes the first tap on the new page pause it.
     */
    public void onPageSelected(int position, View view) {
        mCurrentHolder = new ViewHolder(view);
        isReady = false;
        playVideo(items.get(position));
    }

    /**
     * Keeps the caller's list reference and rebinds every row; the video that is playing keeps
     * playing.
     */
    public void notifyDataSetChanged(List<NoHiMainInfoResult> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout itemScrollLookVideoView;
        private ImageView itemScrollLookVideoCover;
        private AppBoldTextView itemScrollLookVideoName;
        private TextView itemScrollLookVideoContent;
        private TextView itemScrollLookVideoLocation;
        private ImageView itemVideoGalleryChooseHiButton;
        private ImageView itemScrollLookVideoPlayButton;
        private RingProgressBar itemScrollLookVideoCircleProgress;

        ViewHolder(View view) {
            super(view);
            itemScrollLookVideoView = view.findViewById(R.id.scroll_look_video_view);
            itemScrollLookVideoCover = view.findViewById(R.id.item_scroll_look_video_cover);
            itemScrollLookVideoName = view.findViewById(R.id.item_scroll_look_video_name);
            itemScrollLookVideoContent = view.findViewById(R.id.item_scroll_look_video_content);
            itemScrollLookVideoLocation = view.findViewById(R.id.item_scroll_look_video_location);
            itemVideoGalleryChooseHiButton = view.findViewById(R.id.item_video_gallery_choose_hi_button);
            itemScrollLookVideoPlayButton = view.findViewById(R.id.item_scroll_look_video_play_button);
            itemScrollLookVideoCircleProgress = view.findViewById(R.id.item_video_gallery_circle_progress);
        }

        public void bind(int position) {
            final NoHiMainInfoResult userVideoBean = items.get(position);
            itemScrollLookVideoName.setText(userVideoBean.getNick_name());
            // Reused views can still show the play button from an earlier pause, so each bind
            // hides it.
            itemScrollLookVideoPlayButton.setVisibility(View.GONE);
            itemScrollLookVideoContent.setText(userVideoBean.getContent());
            itemScrollLookVideoContent.setVisibility(TextUtils.isEmpty(userVideoBean.getContent()) ? View.GONE : View.VISIBLE);
            itemScrollLookVideoLocation.setVisibility(!TextUtils.isEmpty(userVideoBean.getLocation()) ? View.VISIBLE : View.GONE);
            itemScrollLookVideoLocation.setText(userVideoBean.getLocation());
            Glide.with(mContext).load(userVideoBean.getCover_url()).into(itemScrollLookVideoCover);
            // A reused page may still have its cover hidden from its last playback.
            itemScrollLookVideoCover.setVisibility(View.VISIBLE);
            // The text is split on "%" and, if its first piece is all digits, read as a percent p
            // and shown as 100 - p. For example "30%" gives 70, while "0%" leaves the default 10
            // because only values above 0 replace it. A first piece that is not digits hides the
            // ring with INVISIBLE, so it keeps its space. Text made only of "%" gives an empty
            // array, and the ring keeps whatever state the reused view had.
            String[] split = DateUtils.startTimeService(userVideoBean.getExpire_at(), userVideoBean.getCreate_at()).split("%");
            if (split.length > 0) {
                if (split[0].matches("[0-9]+")) {
                    int progress = 10;
                    if (Integer.parseInt(split[0]) > 0) {
                        progress = 100 - Integer.parseInt(split[0]);
                    }
                    itemScrollLookVideoCircleProgress.setProgress(progress);
                    itemScrollLookVideoCircleProgress.setVisibility(View.VISIBLE);
                } else {
                    itemScrollLookVideoCircleProgress.setVisibility(View.INVISIBLE);
                }
            }

            // If the item reports no size at all, the cover fills the parent. Otherwise the cover
            // height follows the item's video size.
            if (userVideoBean.getWidth() == 0 && userVideoBean.getHeight() == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                itemScrollLookVideoCover.setLayoutParams(params);
            } else {
                // videoWH is height over width, and videoH is the height once the width is scaled
                // to the screen. On a 1080-wide screen, a 720x1280 video gives 1.78, which is
                // above 1.5, so the cover wraps its content. A 1280x720 video gives 0.5625, so the
                // height is 1080/1280 * 720 = 607.5, truncated to 607 px.
                float videoWH = (float) userVideoBean.getHeight() / (float) userVideoBean.getWidth();
                float videoWScale = (float) ScreenUtils.getScreenWidth() / (float) userVideoBean.getWidth();
                float videoH = videoWScale * userVideoBean.getHeight();

                if (videoWH > 3.0f / 2) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemScrollLookVideoCover.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) videoH);
                    itemScrollLookVideoCover.setLayoutParams(params);
                }
            }

            // The listener is read at tap time, so it can be set after binding; it reports the
            // position this holder was bound with.
            itemVideoGalleryChooseHiButton.setOnClickListener(view -> {
                if (onScrollLookVideoListener != null) {
                    onScrollLookVideoListener.onItemClick(position);
                }
            });
            // Returning false leaves the long press unconsumed, so on release the click listener
            // below also runs and toggles playback.
            itemView.setOnLongClickListener(view1 -> {
                if (onScrollLookVideoListener != null) {
                    onScrollLookVideoListener.onItemLongClick(position);
                }
                return false;
            });
            // isReady is shared by the whole adapter and cleared when a page is selected. The first
            // tap mutes and pauses and shows the play button; the next tap resumes at half volume.
            itemView.setOnClickListener(view -> {
                if (!isReady) {
                    onVideoVolumePause();
                    itemScrollLookVideoPlayButton.setVisibility(View.VISIBLE);
                    isReady = true;
                } else {
                    onRenderingStart();
                    itemScrollLookVideoPlayButton.setVisibility(View.GONE);
                    isReady = false;
                }
            });
        }
    }

    /**
     * Resets first so the previous page's source is dropped, then attaches a new listener that
     * captures this item for sizing, moves the surface, sets the URL and prepares. Playback starts
     * from the onRenderingStart callback, not here.
     */
    private void playVideo(final NoHiMainInfoResult userVideoBean) {
        videoPlayer.reset();
        videoPlayer.setOnStateChangeListener(new VideoPlayer.OnStateChangeListener() {
            @Override
            public void onRenderingStart() {
                // Uses the same sizing rule as bind, but sets it on both the video frame and the
                // cover; one LayoutParams instance is shared by the two views.
                videoPlayer.start();
                mCurrentHolder.itemScrollLookVideoPlayButton.setVisibility(View.GONE);
                mCurrentHolder.itemScrollLookVideoCover.setVisibility(View.GONE);
                if (userVideoBean.getWidth() == 0 && userVideoBean.getHeight() == 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mCurrentHolder.itemScrollLookVideoView.setLayoutParams(params);
                    mCurrentHolder.itemScrollLookVideoCover.setLayoutParams(params);
                } else {
                    float videoWH = (float) userVideoBean.getHeight() / (float) userVideoBean.getWidth();
                    float videoWScale = (float) ScreenUtils.getScreenWidth() / (float) userVideoBean.getWidth();
                    float videoH = videoWScale * userVideoBean.getHeight();
                    Log.i(TAG, "onRenderingStart: " + videoWH);
                    if (videoWH > 3.0f / 2) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mCurrentHolder.itemScrollLookVideoView.setLayoutParams(params);
                        mCurrentHolder.itemScrollLookVideoCover.setLayoutParams(params);
                    } else {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) videoH);
                        mCurrentHolder.itemScrollLookVideoView.setLayoutParams(params);
                        mCurrentHolder.itemScrollLookVideoCover.setLayoutParams(params);
                    }
                }
            }

            @Override
            public void onStop() {
                //停止时显示封面
                mCurrentHolder.itemScrollLookVideoCover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onComplete() {
                //循环播放
                videoPlayer.start();
            }

            @Override
            public void onReset() {
                mCurrentHolder.itemScrollLookVideoCover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressUpdate(float fraction) {

            }
        });
        // The surface is moved only when it sits in a different page's frame. It is only ever
        // added to a FrameLayout, which makes the cast safe to rely on.
        if (textureView.getParent() != mCurrentHolder.itemScrollLookVideoView) {
            if (textureView.getParent() != null) {
                ((FrameLayout) textureView.getParent()).removeView(textureView);
            }
            mCurrentHolder.itemScrollLookVideoView.addView(textureView);
        }
        // The source must be set before prepare, and prepare must follow the reset above.
        videoPlayer.setDataSource(userVideoBean.getVideo_url());
        videoPlayer.prepare();
    }

    /**
     * Mutes and then pauses; any exception from the player is logged and dropped, so callers never
     * see it.
     */
    public void onVideoVolumePause() {
        try {
            if (videoPlayer != null) {
                videoPlayer.setVolume(0, 0);
                videoPlayer.pause();
            }
        } catch (Exception e) {
            Log.i(TAG, "onVideoVolumePause: " + e.getMessage());
        }

    }

    /**
     * Resumes at half volume on both channels, not the volume the video had before the pause;
     * unlike the pause path, exceptions here are not caught.
     */
    public void onRenderingStart() {
        if (videoPlayer != null) {
            videoPlayer.setVolume(0.5f, 0.5f);
            videoPlayer.start();
        }
    }

    /**
     * Frees the shared player once the screen holding this adapter is gone.
     */
    public void release() {
        // No code here creates the player again after this call.
        videoPlayer.release();
    }

    /**
     * The listener is read at tap time, so replacing it affects rows that are already bound.
     */
    public void setScrolllookVideoListener(OnScrollLookVideoListener onScrollLookVideoListener) {
        this.onScrollLookVideoListener = onScrollLookVideoListener;
    }
}
