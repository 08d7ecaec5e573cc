/*
 * Shows a popup with dislike, report and cancel actions and forwards the choice to
 * OnVideoNoLikeReportListener. show stores the listener before opening. Each of the three actions
 * closes the popup, and the listener is called only when one is set.
 */
package com.beltetor.nohi.view.widget.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.module.listener.OnVideoNoLikeReportListener;

import razerdp.basepopup.BasePopupWindow;

public class UserHomePageLikeRreportView extends BasePopupWindow {
    private Context context;

    public UserHomePageLikeRreportView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_user_home_page_like_report);
    }

    private OnVideoNoLikeReportListener onVideoNoLikeReportListener;


    public void init(Context context){
        this.context = context;
        // The popup background is filled with colorPrimaryDark.
        setBackgroundColor(ContextCompat.getColor(context,R.color.colorPrimaryDark));
        //不喜欢, 举报, 取消
        TextView likeNoView=findViewById(R.id.view_home_page_like_no);
        TextView reportView=findViewById(R.id.view_home_page_report);
        RoundTextView cancelView=findViewById(R.id.view_home_page_cancle);
        cancelView.setOnClickListener(v -> dismiss());
        // dismiss runs whether or not a listener is set, so the popup always closes after a tap.
        likeNoView.setOnClickListener(v -> {
            if (onVideoNoLikeReportListener!=null){
                onVideoNoLikeReportListener.onNoLike();
            }
            dismiss();
        });
        reportView.setOnClickListener(v -> {
            if (onVideoNoLikeReportListener!=null){
                onVideoNoLikeReportListener.onReport();
            }
            dismiss();
        });
    }

    public void show(OnVideoNoLikeReportListener onVideoNoLikeReportListener) {
        // Each call replaces the stored listener before the popup opens.
        this.onVideoNoLikeReportListener = onVideoNoLikeReportListener;
        showPopupWindow();
    }
}
