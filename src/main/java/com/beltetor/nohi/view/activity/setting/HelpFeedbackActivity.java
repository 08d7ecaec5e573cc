/*
 * Serves two screens from one layout, chosen by an int extra. Type 0 lists privacy permission rows
 * built by HelpFeedbackPresenter and shows a title text. Any other value lists three help topics
 * and shows a feedback button. initCreate builds both adapters every time but attaches only the
 * one for the current type, which lets initListener register on both without null checks.
 * Help-topic clicks open a web page chosen by position; a permission row click opens the
 * presenter's intent and closes this screen; the button opens QuestionFeedbackActivity.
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

import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.app.Constants;
import com.beltetor.nohi.base.BaseActivity;
import com.beltetor.nohi.module.listener.OnSettingInfoListener;
import com.beltetor.nohi.presenter.HelpFeedbackPresenter;
import com.beltetor.nohi.view.adapter.SettingHelpBackQuestionAdapter;
import com.beltetor.nohi.view.adapter.SettingPrivateAdapter;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class HelpFeedbackActivity extends BaseActivity<HelpFeedbackPresenter> {

    @BindView(R.id.setting_private_question_back_appbar)
    AppTitleBarLayout settingPrivateQuestionBackAppbar;
    @BindView(R.id.setting_private_question_back_recycle)
    RecyclerView settingPrivateQuestionBackRecycle;
    @BindView(R.id.setting_private_question_back_button)
    RoundTextView settingPrivateQuestionBackButton;
    @BindView(R.id.setting_private_title)
    TextView settingPrivateTitle;

    /**
     * Copied from the launch extra in initCreate: 0 selects privacy mode, and any other value
     * selects help mode.
     */
    private int type;
    /**
     * Help-topic labels in display order; each index must match its case in the switch in
     * initListener.
     */
    private List<String> items;
    private SettingHelpBackQuestionAdapter settingHelpBackQuestionAdapter;
    private SettingPrivateAdapter settingPrivateAdapter;

    /**
     * The key "activity_setting_private" must match the one read in initCreate; for example type 1
     * opens help mode and type 0 opens privacy mode.
     */
    public static void startSettingPrivateQuestionBackActivity(Context context, int type) {
        Intent intent = new Intent(context, HelpFeedbackActivity.class);
        intent.putExtra("activity_setting_private", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_feedback;
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {

        // A missing extra defaults to 0, so an Intent built without this launcher opens privacy
        // mode.
        type = getIntent().getIntExtra("activity_setting_private", 0);
        // The feedback button and the title text are shown mutually exclusively: type 0 shows only
        // the title, any other type only the button.
        settingPrivateQuestionBackButton.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        settingPrivateTitle.setVisibility(type == 0 ? View.VISIBLE : View.GONE);

        items = new ArrayList<>();
        // Both adapters are created whatever the type, because initListener sets listeners on both
        // of them.
        settingHelpBackQuestionAdapter = new SettingHelpBackQuestionAdapter(mContext);
        settingPrivateAdapter = new SettingPrivateAdapter(mContext);

        if (type != 0) {
            settingPrivateQuestionBackAppbar.setTitleText(mContext.getString(R.string.setting_help_feedback));
            settingPrivateQuestionBackRecycle.setLayoutManager(new LinearLayoutManager(mActivity));
            settingPrivateQuestionBackRecycle.setAdapter(settingHelpBackQuestionAdapter);
            // This add order fixes positions 0, 1 and 2 as handled in initListener; inserting a
            // topic shifts the mapping.
            items.add(mContext.getString(R.string.setting_number_question));
            items.add(mContext.getString(R.string.setting_friend_question));
            items.add(mContext.getString(R.string.setting_video_question));
            settingHelpBackQuestionAdapter.notifyDataSetChanged(items);
        } else {
            settingPrivateQuestionBackAppbar.setTitleText(mContext.getString(R.string.setting_private));
            settingPrivateQuestionBackRecycle.setLayoutManager(new LinearLayoutManager(mActivity));
            settingPrivateQuestionBackRecycle.setAdapter(settingPrivateAdapter);
            // The privacy rows come entirely from the presenter, which builds them from the given
            // context.
            settingPrivateAdapter.notifyDataSetChanged(getSupportPresenter().initDataPrivatePermission(mContext));
        }
    }

    @Override
    protected void initListener() {

        settingHelpBackQuestionAdapter.setOnSettingInfoListener(new OnSettingInfoListener() {
            @Override
            public void onItemClick(int position) {
                // A position outside 0 to 2 matches no case, so nothing happens.
                switch (position) {
                    case 0:     //账号相关
                        AppWebViewActivity.startAppWebViewActivity(mContext, Constants.HTML_ACCOUNT, mContext.getString(R.string.setting_number_question));
                        break;
                    case 1:     //好友相关
                        AppWebViewActivity.startAppWebViewActivity(mContext, Constants.HTML_FRIEND, mContext.getString(R.string.setting_friend_question));
                        break;
                    case 2:     //视频相关
                        AppWebViewActivity.startAppWebViewActivity(mContext, Constants.HTML_VIDEO, mContext.getString(R.string.setting_video_question));
                        break;
                }
            }
        });

        // Position and checked state are ignored, so every row opens the same presenter-built
        // intent. finish() removes this screen from the back stack, so leaving the opened screen
        // does not return here.
        settingPrivateAdapter.setOnSettingInfoListener((position, isChecked) -> {
            startActivity(getSupportPresenter().startAppNoHiSettingIntent());
            finish();
        });

        settingPrivateQuestionBackButton.setOnClickListener(v -> QuestionFeedbackActivity.startFeedbackActivity(mContext));
    }

    @Override
    protected HelpFeedbackPresenter initPresenter() {
        return new HelpFeedbackPresenter();
    }
}
