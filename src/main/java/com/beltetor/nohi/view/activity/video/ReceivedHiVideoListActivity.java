/*
 * Lists the videos received as "hi" in a two-column staggered grid with pull-to-refresh and
 * load-more paging. The page number is shared between the refresh listener, the load-more listener
 * and onSuccessApiReceivedHi: refresh resets it to 1, load-more advances it, and the result
 * handler replaces the list on page 1 or appends to it otherwise. Tapping an item opens
 * HiVideoDetailActivity for that item's response id.
 */
package com.beltetor.nohi.view.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.beltetor.nohi.R;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.contract.ReceivedHiContract;
import com.beltetor.nohi.module.listener.OnItemListener;
import com.beltetor.nohi.module.response.UserVideoBean;
import com.beltetor.nohi.module.response.UserVideoResult;
import com.beltetor.nohi.presenter.ReceivedHiPresenter;
import com.beltetor.nohi.view.adapter.ReceivedHiAdapter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

import java.util.List;

/**
 * 我收到的嗨
 */
public class ReceivedHiVideoListActivity extends BaseActivity<ReceivedHiPresenter> implements ReceivedHiContract.View {
    @BindView(R.id.received_hi_app_bar)
    AppTitleBarLayout receivedHiAppBar;
    @BindView(R.id.received_hi_recycle)
    RecyclerView receivedHiRecycle;
    @BindView(R.id.received_hi_smart)
    SmartRefreshLayout receivedHiSmart;
    /**
     * One-based page number, advanced before each load-more request and reset to 1 on refresh.
     */
    private int page = 1;
    private ReceivedHiAdapter receivedHiAdapter;
    /**
     * Holds the list object returned with the first page, and later pages are appended into it;
     * item clicks index into it.
     */
    private List<UserVideoBean> itemList;

    @Override
    protected ReceivedHiPresenter initPresenter() {
        return new ReceivedHiPresenter();
    }

    public static void startReceivedHiActivity(Context context) {
        Intent intent = new Intent(context, ReceivedHiVideoListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        receivedHiAppBar.setTitleText(getString(R.string.received_hi_title));
        receivedHiAppBar.setStartImageResource(R.drawable.ic_back_black);
        receivedHiAdapter = new ReceivedHiAdapter(mContext);
        receivedHiRecycle.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        receivedHiRecycle.setAdapter(receivedHiAdapter);
        getSupportPresenter().onApiReceivedHi(page);
    }

    @Override
    protected void initListener() {
        receivedHiSmart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The pre-increment requests the next page, e.g. after page 1 it asks for page 2.
                getSupportPresenter().onApiReceivedHi(++page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getSupportPresenter().onApiReceivedHi(page);
            }
        });
        receivedHiAdapter.setOnItemClickListener(new OnItemListener() {
            @Override
            public void onItemClick(int position) {
                //跳转到嗨
                UserVideoBean userVideoBean = itemList.get(position);
                // position is used as an index into itemList, so the adapter must show items in
                // the same order as that list.
                HiVideoDetailActivity.startHiVideoDetailActivity(mContext, userVideoBean.getResponse_id());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_received_hi;
    }

    @Override
    public void onSuccessApiReceivedHi(UserVideoResult data) {
        // A null list also takes the replace branch, so the first response is stored whatever the
        // page number.
        if (itemList == null || page == 1) {
            itemList = data.getData();
        } else {
            itemList.addAll(data.getData());
        }
        //完成页面更新隐藏载入框
        receivedHiSmart.finishLoadMore();
        // Both finish calls run on every success, as either a refresh or a load-more may be
        // pending.
        receivedHiSmart.finishRefresh();
        //判断页面载入完成
        receivedHiSmart.setEnableLoadMore(data.getData().size() >= 10);
        receivedHiAdapter.notifyDataSetChanged(itemList);
    }
}
