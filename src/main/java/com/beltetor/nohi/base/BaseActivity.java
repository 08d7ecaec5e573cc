/*
 * Activity base that sets up a presenter, a layout and ButterKnife bindings in a fixed order in
 * onCreate and undoes them in onDestroy. Subclasses supply the layout id, the presenter and two
 * hooks. initCreate runs after the views are bound, so it can use bound fields, and initListener
 * runs last. It also offers status bar helpers, event posting on RxBus and the styled toast
 * required by IView.
 */
package com.beltetor.nohi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.isuu.base.rx.RxBus;
import com.isuu.base.utils.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.beltetor.nohi.R;

/**
 * Base of the app's screens: presenter, layout, view binding, then initCreate and initListener.
 */
public abstract class BaseActivity<T extends BasePresenter> extends RxAppCompatActivity implements IView {

    protected T mPresenter;
    protected RxAppCompatActivity mActivity;
    protected Context mContext;
    private Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached before setContentView, so onPresenterCreated
        // cannot rely on views. A null presenter is allowed for screens without one.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
            mPresenter.onPresenterCreated();
        }
        // mContext and mActivity are both this activity, assigned before the subclass hooks run.
        mContext = this;
        mActivity = this;
        setContentView(getLayoutId());
        // Binding comes after setContentView because ButterKnife looks views up in the layout that
        // has just been set.
        mUnBinder = ButterKnife.bind(this);
        initCreate(savedInstanceState);
        initListener();
    }

    protected static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and the bar-background flag added first; without both,
        // the status bar colour set next does not show. statusColor is a colour resource id, not a
        // colour value.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(statusColor));
    }

    //dark为true时使用深色状态栏图标
    protected static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // dark=true sets the light-status-bar flag only on API 23 and later. Each branch replaces
        // all system UI visibility flags rather than adding to them.
        if (dark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void startActivity(Class<?> activity) {
        startActivity(new Intent(mContext, activity));
    }

    public void sendEvent(Object event) {
        RxBus.getDefault().post(event);
    }

    protected abstract int getLayoutId();

    protected abstract void initCreate(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract T initPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detachView also clears the presenter's subscriptions, so requests still running stop
        // when the screen is destroyed.
        if (mPresenter != null) {
            mPresenter.onPresenterDestroy();
            mPresenter.detachView();
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    @Override
    public void showToast(String msg) {
        // The background and text colour are set before every toast through static ToastUtils
        // calls.
        ToastUtils.setBgResource(R.drawable.ic_toast_bg);
        ToastUtils.setMsgColor(Color.WHITE);
        ToastUtils.showShort(msg);
    }

    public T getSupportPresenter() {
        return mPresenter;
    }
}
