/*
 * Base for presenter-less screens: subclasses give a layout id, creation setup and listeners, and
 * initPresenter returns null.
 */
package com.beltetor.nohi.base;

import android.os.Bundle;

/**
 * @Description 基础的Activity
 */
public abstract class BaseSimpleActivity extends BaseActivity {

    @Override
    protected abstract int getLayoutId();

    @Override
    protected abstract void initCreate(Bundle savedInstanceState);

    @Override
    protected abstract void initListener();

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
