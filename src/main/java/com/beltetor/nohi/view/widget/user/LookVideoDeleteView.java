/*
 * A bottom popup menu for one of the user's own videos, with a status or change-video entry, a
 * delete entry and a cancel button. init starts on the menu panel (parent0) with the confirm panel
 * (parent1) hidden; delete swaps to the confirm panel and both confirm buttons swap back.
 * setShowFirstView opens the popup, then sets the status entry's text, visibility and click action
 * from the video type and fields, and every choice is forwarded to an OnMineMoreVideoListener.
 */
package com.beltetor.nohi.view.widget.user;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.app.DateUtils;
import com.beltetor.nohi.module.listener.OnMineMoreVideoListener;
import com.beltetor.nohi.module.response.UserVideoBean;

import razerdp.basepopup.BasePopupWindow;

public class LookVideoDeleteView extends BasePopupWindow {
    /**
     * Kept from init for the string lookups in setShowFirstView.
     */
    private Context context;
    private TextView viewMineHomePageVideoStatus, viewMineHomePageVideoDelete0;
    private OnMineMoreVideoListener onVideoMoreListener;
    private View viewMineHomePageVideoLine;

    public LookVideoDeleteView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        RelativeLayout viewMineHomePageVideoParentAll = findViewById(R.id.view_mine_home_page_video_parent_all);
        LinearLayout viewMineHomePageVideoParent0 = findViewById(R.id.view_mine_home_page_video_parent0);
        RelativeLayout viewMineHomePageVideoParent1 = findViewById(R.id.view_mine_home_page_video_parent1);
        viewMineHomePageVideoDelete0 = findViewById(R.id.view_mine_home_page_video_delete0);
        RoundTextView viewMineHomePageVideoCancle = findViewById(R.id.view_mine_home_page_video_cancle);
        TextView viewMineHomePageVideoDeleteCancle = findViewById(R.id.view_mine_home_page_video_delete_cancle);
        TextView viewMineHomePageVideoDeleteOk = findViewById(R.id.view_mine_home_page_video_delete_ok);

        viewMineHomePageVideoStatus = findViewById(R.id.view_mine_home_page_video_status);
        viewMineHomePageVideoLine = findViewById(R.id.view_mine_home_page_video_line);
        viewMineHomePageVideoParent0.setVisibility(View.VISIBLE);
        viewMineHomePageVideoParent1.setVisibility(View.GONE);
        viewMineHomePageVideoStatus.setVisibility(View.GONE);
        // The status entry and its divider start hidden; only setShowFirstView reveals them.
        viewMineHomePageVideoLine.setVisibility(View.GONE);

        viewMineHomePageVideoCancle.setOnClickListener(v -> {
            if (onVideoMoreListener != null) {
                onVideoMoreListener.onClickCancel();
            }
        });
        viewMineHomePageVideoDeleteCancle.setOnClickListener(v -> {
            if (onVideoMoreListener != null) {
                onVideoMoreListener.onClickCancel();
            }
            viewMineHomePageVideoParent0.setVisibility(View.VISIBLE);
            viewMineHomePageVideoParent1.setVisibility(View.GONE);
        });
        viewMineHomePageVideoDelete0.setOnClickListener(v -> {
            viewMineHomePageVideoParent0.setVisibility(View.GONE);
            viewMineHomePageVideoParent1.setVisibility(View.VISIBLE);
        });
        // dismiss runs only when a listener is set, but the panels are reset either way so the
        // next opening starts at the menu.
        viewMineHomePageVideoDeleteOk.setOnClickListener(v -> {
            if (onVideoMoreListener != null) {
                onVideoMoreListener.onClickOk();
                dismiss();
            }
            viewMineHomePageVideoParent1.setVisibility(View.GONE);
            viewMineHomePageVideoParent0.setVisibility(View.VISIBLE);
        });

    }

    public void setShowFirstView(int type, UserVideoBean userVideoBean) {
        showPopupWindow();
        // Computed before the type check, so userVideoBean and its expire_at are read for every
        // type, even one that neither branch handles.
        boolean dateIsEnd = DateUtils.dateTimeChange(userVideoBean.getExpire_at());
        // The type is matched against enum ordinals, so callers pass VIDEO_UPLOAD_TYPE values as
        // ordinal() rather than the enum itself.
        if (type == Constants.VIDEO_UPLOAD_TYPE.TIME_VIDEO.ordinal()) {
            viewMineHomePageVideoStatus.setText(context.getString(R.string.look_video_end_status));
            // The ended-status entry shows only when all three hold: status 1, is_use 1 and
            // dateIsEnd true; for example status 1 with is_use 0 hides it whatever the date.
            if (userVideoBean.getStatus() == 1) {
                if (userVideoBean.getIs_use() == 1) {
                    if (dateIsEnd) {//结束
                        viewMineHomePageVideoStatus.setVisibility(View.VISIBLE);
                        viewMineHomePageVideoLine.setVisibility(View.VISIBLE);
                    } else {
                        viewMineHomePageVideoStatus.setVisibility(View.GONE);
                        viewMineHomePageVideoLine.setVisibility(View.GONE);
                    }
                } else {
                    viewMineHomePageVideoStatus.setVisibility(View.GONE);
                    viewMineHomePageVideoLine.setVisibility(View.GONE);
                }
            } else {
                viewMineHomePageVideoStatus.setVisibility(View.GONE);
                viewMineHomePageVideoLine.setVisibility(View.GONE);
            }

        } else if (type == Constants.VIDEO_UPLOAD_TYPE.HI_VIDEO.ordinal()) {
            viewMineHomePageVideoStatus.setText(context.getString(R.string.look_video_change));
            viewMineHomePageVideoStatus.setVisibility(View.VISIBLE);
            // With status 1 both the divider and the delete entry show; any other status hides
            // both while the change entry itself stays visible.
            viewMineHomePageVideoLine.setVisibility(userVideoBean.getStatus() == 1 ? View.VISIBLE : View.GONE);
            // Delete visibility is set only in this branch, so on a reused popup it keeps whatever
            // the last HI_VIDEO call left.
            viewMineHomePageVideoDelete0.setVisibility(userVideoBean.getStatus() == 1 ? View.VISIBLE : View.GONE);


        }
        // Replaced on every call and capturing type, so the action follows the latest
        // setShowFirstView; any type other than TIME_VIDEO takes the onSetVideo path.
        viewMineHomePageVideoStatus.setOnClickListener(v -> {
            if (onVideoMoreListener != null) {
                if (type == Constants.VIDEO_UPLOAD_TYPE.TIME_VIDEO.ordinal()) {
                    onVideoMoreListener.onStatus();
                    dismiss();
                } else {
                    onVideoMoreListener.onSetVideo();
                    dismiss();
                }

            }
        });
    }


    public void setOnVideoMoreListener(OnMineMoreVideoListener onVideoMoreListener) {
        this.onVideoMoreListener = onVideoMoreListener;
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.mine_home_page_delete_view);
    }


    /**
     * Slides in from one popup height below to its resting place in 200 ms; the dismiss animation
     * runs the same path in reverse.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 200);
    }


    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 200);
    }
}
