// Stand-in for the unpublished com.isuu base library: work on io, results on the main thread, bound to a lifecycle.
package com.isuu.base.rx;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    /** The stream completes when the provider's lifecycle ends; a null provider leaves it unbound. */
    public static <T> ObservableTransformer<T, T> applySchedulers(LifecycleProvider<?> provider) {
        return upstream -> {
            Observable<T> o = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            return provider == null ? o : o.compose(provider.<T>bindToLifecycle());
        };
    }
}
