/*
 * Second report step: shows a list of reasons under the bean's reason and hands the pick to
 * ReportDetailActivity. The position extra selects one of two sets of four resource strings, and
 * one shared item is always appended last. A tap writes reason_type and reason into the same bean
 * and starts the detail screen with it.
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
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.module.listener.OnSettingInfoListener;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.presenter.EmptyPresenter;
import com.beltetor.nohi.view.adapter.ComplaintUserAdapter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉
 */
public class ReportTwoActivity extends BaseActivity<EmptyPresenter> {
    private int type;
    private ArrayList<String> list;
    private UserVideoBean userVideoBean;
    private ComplaintUserAdapter complaintUserAdapter;
    @BindView(R.id.complaint_user_appbar)
    AppTitleBarLayout complaintUserAppbar;
    @BindView(R.id.complaint_user_recycle)
    RecyclerView complaintUserRecycle;
    @BindView(R.id.complaint_user_text)
    TextView complaintUserText;

    /**
     * position picks the reason set in initComplaint: 0 gives the type0 strings, any other value
     * the type1 strings.
     */
    public static void startReportTwoActivity(Context context, UserVideoBean userVideoBean, int position) {
        Intent intent = new Intent(context, ReportTwoActivity.class);
        intent.putExtra("activity_complaint_user", userVideoBean);
        intent.putExtra("activity_complaint_user_position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaint_user;
    }


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        userVideoBean = getIntent().getParcelableExtra("activity_complaint_user");
        // A missing extra falls back to 0, the type0 set.
        type = getIntent().getIntExtra("activity_complaint_user_position", 0);

        // The title is the reason picked before, not an item of this list.
        complaintUserAppbar.setTitleText(userVideoBean.getReason());
        // The extra text view has no use on this screen.
        complaintUserText.setVisibility(View.GONE);
        complaintUserAdapter = new ComplaintUserAdapter(mContext);
        complaintUserRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        complaintUserRecycle.setAdapter(complaintUserAdapter);
        complaintUserAdapter.notifyDataSetChanged(initComplaint());
    }

    /**
     * Rebuilds the list field and returns it. The click handler reads the same field by adapter
     * position, so the adapter and the field must stay in step. There are always five items, with
     * the shared one at index 4.
     */
    private List<String> initComplaint() {
        list = new ArrayList<>();
        if (type == 0) {
            list.add(mContext.getString(R.string.complaint_two_type0_reason0));
            list.add(mContext.getString(R.string.complaint_two_type0_reason1));
            list.add(mContext.getString(R.string.complaint_two_type0_reason2));
            list.add(mContext.getString(R.string.complaint_two_type0_reason3));
        } else {
            list.add(mContext.getString(R.string.complaint_two_type1_reason0));
            list.add(mContext.getString(R.string.complaint_two_type1_reason1));
            list.add(mContext.getString(R.string.complaint_two_type1_reason2));
            list.add(mContext.getString(R.string.complaint_two_type1_reason3));
        }
        list.add(mContext.getString(R.string.complaint_two_type_reason));
        return list;
    }


    @Override
    protected void initListener() {
        // The reason picked on the previous screen, which the set-specific items forward.
        final String reasonType = userVideoBean.getReason_type();
        // Both values are read once here, before any tap can change the bean.
        final String reason = userVideoBean.getReason();
        complaintUserAdapter.setOnSettingInfoListener(new OnSettingInfoListener() {
            @Override
            public void onItemClick(int position) {
                // Matched by string equality with the resource text. Only this shared item
                // overwrites reason_type with "11" and the reason. Other items forward the
                // previous screen's reason. The bean is changed in place, so they set it back for
                // a pick that follows the shared item on this screen.
                if (list.get(position).equals(mContext.getString(R.string.complaint_two_type_reason))) {
                    userVideoBean.setReason_type("11");
                    userVideoBean.setReason(mContext.getString(R.string.complaint_two_type_reason));
                } else {
                    userVideoBean.setReason_type(reasonType);
                    userVideoBean.setReason(reason);
                }
                // The bean, changed in place, travels as a parcelable extra; the detail screen
                // shows its reason and sends its reason_type.
                ReportDetailActivity.startReportDetailActivity(mContext, userVideoBean);
            }
        });
    }

    @Override
    protected EmptyPresenter initPresenter() {
        // No presenter work is needed, since the screen only builds a list and forwards a pick.
        return new EmptyPresenter();
    }

}
