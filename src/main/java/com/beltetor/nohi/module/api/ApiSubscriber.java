package com.beltetor.nohi.module.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Every item (a BaseResult whatever its code) goes to onSuccess; stream and transport errors go
 * to onFailure.
 */
public abstract class ApiSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);
}
