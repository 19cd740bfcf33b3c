/*
 * An app-wide event bus: post() pushes any object into one shared subject, and observeEvents()
 * narrows the stream to a single type.
 */
package com.dortefen.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 应用内的事件总线
 */
public class RxDataManager {

    private static final RxBus BUS = new RxBus();

    public static RxBus getBus() {
        return BUS;
    }

    public static class RxBus {

        /**
         * A PublishSubject keeps no history, so subscribers only see events posted after they
         * subscribe. toSerialized lets posts come from any thread.
         */
        private final Subject<Object> subject = PublishSubject.create().toSerialized();

        public void post(Object event) {
            subject.onNext(event);
        }

        public <T> Observable<T> observeEvents(Class<T> type) {
            return subject.ofType(type);
        }
    }
}
