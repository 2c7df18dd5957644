/*
 * Event bus built on a PublishSubject wrapped in a SerializedSubject, so post may be called from
 * several threads. Subscribers get only events posted after they subscribe. The ofType variants
 * filter by class, and the UI variants deliver on the Android main thread.
 */
package com.ixbevo.xianmlog.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Rxjava Bus
 */
public class RxBus {

    private final SerializedSubject subject = new SerializedSubject<>(PublishSubject.create());

    public void post(Object object) {
        subject.onNext(object);
    }

    public Observable<Object> toObserverable() {
        return subject;
    }

    public Observable<Object> toUIObserverable() {
        return subject.observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Observable<T> toObserverable(Class<T> type) {
        return subject.ofType(type);
    }

    public <T> Observable<T> toUIObserverable(Class<T> type) {
        return subject.ofType(type).observeOn(AndroidSchedulers.mainThread());
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }
}
