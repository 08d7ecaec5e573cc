/*
 * Base activity for the chat screens that ties a presenter of type T to the activity lifecycle and
 * fixes the order in which subclasses set themselves up. onCreate builds and attaches the
 * presenter, inflates getLayoutId(), binds ButterKnife views, then calls initCreate and
 * initListener. onDestroy undoes this by destroying and detaching the presenter and unbinding the
 * views. Static helpers tint the status bar, and showToast styles toasts for any IView caller.
 */
package com.beltetor.nohi.view.activity.message;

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

import com.isuu.base.utils.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.beltetor.nohi.R;
import com.beltetor.nohi.base.BasePresenter;
import com.beltetor.nohi.base.IView;

public abstract class BaseChatActivity<T extends BasePresenter> extends RxAppCompatActivity implements IView {

    protected T                mPresenter;
    protected RxAppCompatActivity mActivity;
    protected Context          mContext;
    private   Unbinder         mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before setContentView, so subclass initCreate can already use
        // getSupportPresenter; if initPresenter returns null, attachment is skipped and
        // getSupportPresenter returns null.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
            mPresenter.onPresenterCreated();
        }
        mContext = this;
        mActivity = this;
        setContentView(getLayoutId());
        // Binding must follow setContentView because views are looked up in the inflated layout;
        // initCreate then initListener run in that order, so listeners attach to views initCreate
        // has already found.
        mUnBinder = ButterKnife.bind(this);
        initCreate(savedInstanceState);
        initListener();
    }

    /**
     * statusColor is a color resource id resolved through getColor, not an ARGB value; the
     * translucent flag is cleared and the bar-background flag added because setStatusBarColor has
     * no effect otherwise. Below Lollipop nothing changes.
     */
    protected static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
        }
    }

    //dark为true时使用深色状态栏图标(需API 23及以上),否则恢复默认
    protected static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        // setSystemUiVisibility replaces every flag, so the else branch also clears the
        // light-status-bar flag; with dark true on devices below M the decor view is left
        // untouched.
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Uses mContext, which is assigned only in onCreate, so this must not be called before the
     * activity is created.
     */
    public void startActivity(Class<?> activity) {
        Intent intent = new Intent();
        intent.setClass(mContext, activity);
        mContext.startActivity(intent);
    }

    protected abstract int getLayoutId();

    protected abstract void initCreate(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract T initPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onPresenterDestroy();
            mPresenter.detachView();
        }
        mUnBinder.unbind();
    }

    @Override
    public void showToast(String msg) {
        // Background and white text are set on ToastUtils before each short toast is shown.
        ToastUtils.setBgResource(R.drawable.ic_toast_bg);
        ToastUtils.setMsgColor(Color.WHITE);
        ToastUtils.showShort(msg);
    }

    public T getSupportPresenter() {
        return mPresenter;
    }
}
