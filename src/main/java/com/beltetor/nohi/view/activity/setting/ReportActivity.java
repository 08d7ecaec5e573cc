/*
 * Shows a fixed list of ten complaint reasons for a user or video and forwards the chosen one to a
 * further report screen. startReportUserActivity passes a page type and a UserVideoBean as extras.
 * initCreate reads them back, fills ComplaintUserAdapter from initComplaint and keeps the same
 * list in a field. On a tap, the listener writes the reason text, its code from getReportType and,
 * when nonzero, the page type into the bean. It then opens ReportTwoActivity or
 * ReportDetailActivity.
 */
package com.beltetor.nohi.view.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.module.listener.OnSettingInfoListener;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.presenter.EmptyPresenter;
import com.beltetor.nohi.view.adapter.ComplaintUserAdapter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity<EmptyPresenter> {
    /**
     * The extra keys here must match the ones initCreate reads. A type of 0 is never copied into
     * the bean.
     */
    public static void startReportUserActivity(Context context, int type, UserVideoBean userVideoBean) {
        Intent startActivityIntent = new Intent(context, ReportActivity.class);
        startActivityIntent.putExtra("activity_complaint_user_type", type);
        startActivityIntent.putExtra("activity_complaint_user", userVideoBean);
        context.startActivity(startActivityIntent);
    }
    
    @BindView(R.id.complaint_user_appbar)
    AppTitleBarLayout complaintUserAppbar;
    @BindView(R.id.complaint_user_recycle)
    RecyclerView complaintUserRecycle;
    @BindView(R.id.complaint_user_text)
    TextView complaintUserText;
    private ComplaintUserAdapter complaintUserAdapter;
    /**
     * Reason labels in display order. The click listener indexes this list by adapter position, so
     * it must match what the adapter shows.
     */
    private ArrayList<String> list;
    private int pageType;
    private UserVideoBean userVideoBean;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaint_user;
    }
    
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // A missing type extra reads as 0, which leaves the bean's page type untouched.
        pageType = getIntent().getIntExtra("activity_complaint_user_type", 0);
        userVideoBean = getIntent().getParcelableExtra("activity_complaint_user");
        
        complaintUserAppbar.setTitleText(mContext.getString(R.string.complaint_user_appbar));
        complaintUserText.setVisibility(View.VISIBLE);
        complaintUserAdapter = new ComplaintUserAdapter(mContext);
        complaintUserRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        complaintUserRecycle.setAdapter(complaintUserAdapter);
        complaintUserAdapter.notifyDataSetChanged(initComplaint());
    }
    
    /**
     * Order matters: positions 0 and 2 route to ReportTwoActivity, and the listener takes labels
     * from this list by position, so reordering changes where a tap goes.
     */
    private List<String> initComplaint() {
        list = new ArrayList<>();
        list.add(mContext.getString(R.string.complaint_reason0));
        list.add(mContext.getString(R.string.complaint_reason1));
        list.add(mContext.getString(R.string.complaint_reason2));
        list.add(mContext.getString(R.string.complaint_reason3));
        list.add(mContext.getString(R.string.complaint_reason4));
        list.add(mContext.getString(R.string.complaint_reason5));
        list.add(mContext.getString(R.string.complaint_reason6));
        list.add(mContext.getString(R.string.complaint_reason7));
        list.add(mContext.getString(R.string.complaint_reason8));
        list.add(mContext.getString(R.string.complaint_reason9));
        return list;
    }
    
    @Override
    protected void initListener() {
        // Opens Constants.HTML_REPORT in AppWebViewActivity, titled with the link's own string.
        complaintUserText.setOnClickListener(v -> AppWebViewActivity.startAppWebViewActivity(mContext, Constants.HTML_REPORT, getString(R.string.complaint_user_text)));
        complaintUserAdapter.setOnSettingInfoListener(new OnSettingInfoListener() {
            @Override
            public void onItemClick(int pos) {
                // The code is found by matching the label text back to its resource; for example,
                // position 8's text gives "10".
                userVideoBean.setReason_type(getReportType(list.get(pos)));
                userVideoBean.setReason(list.get(pos));
                if (pageType != 0) {
                    userVideoBean.setPage_type(pageType);
                }
                // Reasons 0 and 2 go through an extra screen that also receives the position;
                // every other reason goes straight to the detail screen.
                if (pos == 0 || pos == 2) {
                    ReportTwoActivity.startReportTwoActivity(mContext, userVideoBean, pos);
                } else {
                    ReportDetailActivity.startReportDetailActivity(mContext, userVideoBean);
                }
            }
        });
    }
    
    /**
     * Compares the label with each reason string in order and returns the first match's code.
     * Reasons 0 to 7 map to "1" through "8", reason8 to "10" and reason9 to "9", and unmatched
     * text returns "0". If two resources share the same text, the earlier code wins.
     */
    public String getReportType(String type) {
        String reportType = "0";
        if (type.equals(mContext.getString(R.string.complaint_reason0))) {
            reportType = "1";
        } else if (type.equals(mContext.getString(R.string.complaint_reason1))) {
            reportType = "2";
        } else if (type.equals(mContext.getString(R.string.complaint_reason2))) {
            reportType = "3";
        } else if (type.equals(mContext.getString(R.string.complaint_reason3))) {
            reportType = "4";
        } else if (type.equals(mContext.getString(R.string.complaint_reason4))) {
            reportType = "5";
        } else if (type.equals(mContext.getString(R.string.complaint_reason5))) {
            reportType = "6";
        } else if (type.equals(mContext.getString(R.string.complaint_reason6))) {
            reportType = "7";
        } else if (type.equals(mContext.getString(R.string.complaint_reason7))) {
            reportType = "8";
        } else if (type.equals(mContext.getString(R.string.complaint_reason8))) {
            reportType = "10";
        } else if (type.equals(mContext.getString(R.string.complaint_reason9))) {
            reportType = "9";
        }
        return reportType;
    }
    
    @Override
    protected EmptyPresenter initPresenter() {
        return new EmptyPresenter();
    }
    
    
}
