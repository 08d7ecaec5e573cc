/*
 * Presenter lifecycle typed to its view: attach and detach a view, plus create and destroy hooks.
 */
package com.beltetor.nohi.base;

/**
 * @Description 基础的Presenter，所有的Presenter继承自此Presenter，调用其方法绑定和解绑View
 */

public interface BaseSimplePresenter<T extends IView> {
    void attachView(T t);

    void detachView();

    void onPresenterCreated();

    void onPresenterDestroy();
}
