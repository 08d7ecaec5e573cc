// Stand-in for the unpublished com.isuu base library: an Observer that hands items to onEvent and errors to onFailure.
package com.isuu.base.rx;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class RxBusSubscriber<T> implements Observer<T> {

    public abstract void onEvent(T t);

    public abstract void onFailure(String msg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    /** An exception in onEvent is reported to onFailure, so it does not reach the poster of a bus event. */
    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxBusSubscriber", "onEvent failed", e);
            onFailure(e.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
