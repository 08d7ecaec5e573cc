// Stand-in for the unpublished com.isuu base library: an app-wide event bus on an RxJava subject.
package com.isuu.base.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static volatile RxBus instance = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        return instance;
    }

    /** A new Application (a new process) starts with a bus of its own, with no subscribers. */
    public static void newProcess() {
        instance = new RxBus();
    }

    /** Delivers the event to every current subscriber of its type (no replay for later ones). */
    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
