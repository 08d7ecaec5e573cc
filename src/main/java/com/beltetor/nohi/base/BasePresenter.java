/*
 * Holds the attached view and a lazily created CompositeDisposable that collects subscriptions
 * passed to addSubscribe. detachView clears those subscriptions before dropping the view, so a
 * presenter's work stops with its view.
 */
package com.beltetor.nohi.base;

import com.isuu.base.rx.RxBus;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view (also the lifecycle the requests are bound to) and the presenter's own
 * subscriptions.
 */
public abstract class BasePresenter<V extends IView> implements BaseSimplePresenter<V> {

    private V mView;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        unSubscribe();
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public LifecycleProvider getLifecycleProvider() {
        // Casts the view, so a view that is not a LifecycleProvider throws ClassCastException, and
        // the method returns null after detachView. The activity and fragment bases both extend
        // RxLifecycle components.
        return (LifecycleProvider) mView;
    }

    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            // Created on first use, so a presenter that never subscribes allocates nothing.
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            // clear rather than dispose, so the same container accepts new subscriptions if the
            // presenter is attached again.
            mCompositeDisposable.clear();
        }
    }

    public void sendEvent(Object event) {
        RxBus.getDefault().post(event);
    }
}
