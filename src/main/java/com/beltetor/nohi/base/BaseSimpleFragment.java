/*
 * Base for presenter-less fragments: subclasses give a layout id and set up data on the passed
 * view, and initPresenter returns null.
 */
package com.beltetor.nohi.base;

import android.view.View;

/**
 * @Description 基础的Fragment
 */
public abstract class BaseSimpleFragment extends BaseFragment {


    @Override
    protected abstract int getLayoutId();

    @Override
    protected abstract void initViewData(View view);

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
