/*
 * Fragment counterpart of BaseActivity, tied to the fragment's view lifecycle. onCreateView
 * inflates and binds the layout, then attaches the presenter and runs initViewData and
 * initListener. onDestroyView reverses this, so a new presenter is created each time the view is
 * recreated.
 */
package com.beltetor.nohi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.isuu.base.rx.RxBus;
import com.isuu.base.utils.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.beltetor.nohi.R;

/**
 * Base of the app's fragments: inflate and bind the layout, attach the presenter, then
 * initViewData and initListener.
 */
public abstract class BaseFragment<T extends BasePresenter> extends RxFragment implements IView {

    protected T mPresenter;
    protected Context mContext;
    protected Activity mActivity;
    private Unbinder mUnBinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext and mActivity both refer to the host activity.
        mActivity = getActivity();
        mContext = mActivity;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnBinder = ButterKnife.bind(this, view);
        // Unlike BaseActivity, views are bound before the presenter is created and attached.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
            mPresenter.onPresenterCreated();
        }
        // Receives the inflated root, so subclasses can find views that ButterKnife does not bind.
        initViewData(view);
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter and bindings are released with the view, not the fragment, so neither may
        // be used after onDestroyView.
        if (mPresenter != null) {
            mPresenter.onPresenterDestroy();
            mPresenter.detachView();
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    public void startActivity(Class<?> activity) {
        startActivity(new Intent(mContext, activity));
    }

    /**
     * Finishes the host activity; does nothing when the fragment has no activity.
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void sendEvent(Object event) {
        RxBus.getDefault().post(event);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.setBgResource(R.drawable.ic_toast_bg);
        ToastUtils.setMsgColor(Color.WHITE);
        ToastUtils.showShort(msg);
    }

    public T getSupportPresenter() {
        return mPresenter;
    }

    protected abstract int getLayoutId();

    protected abstract void initViewData(View view);

    protected abstract void initListener();

    protected abstract T initPresenter();
}
