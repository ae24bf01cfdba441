/*
 * Process-wide event bus: post pushes any object into one serialized publish subject. register
 * returns an Observable filtered to the given type, so subscribers only see events posted after
 * they subscribe.
 */
package co.cymebex.breakdownservices.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：post 发出事件，register 按类型接收。
 */
public class RxBus {

    private static volatile RxBus defaultInstance;

    private final Subject<Object, Object> bus;

    public RxBus() {
        // Serializing the subject lets post be called safely from several threads.
        bus = new SerializedSubject<Object, Object>(PublishSubject.create());
    }

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public <T> Observable<T> register(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public void post(Object o) {
        bus.onNext(o);
    }
}
