/*
 * ButterKnife binding for ReceivedHiVideoListActivity: the constructor finds the title bar, the
 * recycler view and the refresh layout under the given root and stores them in the activity, and
 * unbind clears them. The activity's layout must already be set when it is built.
 */
package com.beltetor.nohi.view.activity.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class ReceivedHiVideoListActivity_ViewBinding implements Unbinder {
    private ReceivedHiVideoListActivity target;

    public ReceivedHiVideoListActivity_ViewBinding(ReceivedHiVideoListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReceivedHiVideoListActivity_ViewBinding(ReceivedHiVideoListActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has another type.
        target.receivedHiAppBar = Utils.findRequiredViewAsType(source, R.id.received_hi_app_bar, "field 'receivedHiAppBar'", AppTitleBarLayout.class);
        target.receivedHiRecycle = Utils.findRequiredViewAsType(source, R.id.received_hi_recycle, "field 'receivedHiRecycle'", RecyclerView.class);
        target.receivedHiSmart = Utils.findRequiredViewAsType(source, R.id.received_hi_smart, "field 'receivedHiSmart'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ReceivedHiVideoListActivity target = this.target;
        // Clearing target first makes any second unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.receivedHiAppBar = null;
        target.receivedHiRecycle = null;
        target.receivedHiSmart = null;
    }
}
