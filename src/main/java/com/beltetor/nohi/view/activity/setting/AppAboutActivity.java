/*
 * Shows the app's about screen: a title bar with a back icon, a version label, and three rows that
 * each open a web page. BaseActivity supplies the layout id, the presenter and the
 * initCreate/initListener hooks. The views those hooks touch are assigned by
 * AppAboutActivity_ViewBinding. The screen keeps no state of its own, and each row click only
 * forwards a fixed Constants page and a localized title to AppWebViewActivity.
 */
package com.beltetor.nohi.view.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AppUtils;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.presenter.EmptyPresenter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class AppAboutActivity extends BaseActivity<EmptyPresenter> {

    @BindView(R.id.app_about_title_bar)
    AppTitleBarLayout appAboutTitleBar;
    @BindView(R.id.app_about_title)
    TextView appAboutTitle;
    @BindView(R.id.app_about_item0)
    ImageView appAboutItem0;
    @BindView(R.id.app_about_item_parent0)
    RelativeLayout appAboutItemParent0;
    @BindView(R.id.app_about_item1)
    ImageView appAboutItem1;
    @BindView(R.id.app_about_item_parent1)
    RelativeLayout appAboutItemParent1;
    @BindView(R.id.app_about_item2)
    ImageView appAboutItem2;
    @BindView(R.id.app_about_item_parent2)
    RelativeLayout appAboutItemParent2;
    @BindView(R.id.app_about_code)
    TextView appAboutCode;

    /**
     * Launches the screen with a plain explicit Intent and puts no extras on it, because this
     * activity reads nothing from its Intent.
     */
    public static void startAppAboutActivity(Context context) {
        Intent intent = new Intent(context, AppAboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected EmptyPresenter initPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_about;
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        appAboutTitleBar.setTitleText(mContext.getString(R.string.setting_about_us));
        appAboutTitleBar.setStartImageResource(R.drawable.ic_back_black);

        // The "v" is prepended in code rather than in a string resource, so the label reads "v"
        // followed by whatever AppUtils.getAppVersionName returns.
        appAboutCode.setText("v" + AppUtils.getAppVersionName());
    }

    @Override
    protected void initListener() {
        // Listeners sit on the RelativeLayout parents rather than the ImageViews, so the whole row
        // is the tap target; rows 0, 1 and 2 map to the protocol, privacy and user action rule
        // pages.
        appAboutItemParent0.setOnClickListener(view -> {
            AppWebViewActivity.startAppWebViewActivity(mContext, Constants.HTML_PROTOCOL, mContext.getString(R.string.app_about_protocol));
        });
        appAboutItemParent1.setOnClickListener(view -> {
            AppWebViewActivity.startAppWebViewActivity(mContext, Constants.HTML_PRIVACY, mContext.getString(R.string.app_about_private));
        });
        appAboutItemParent2.setOnClickListener(view -> {
            AppWebViewActivity.startAppWebViewActivity(mContext, Constants.HTML_USER_ACTION_RULE, mContext.getString(R.string.app_about_rule));
        });
    }
}
