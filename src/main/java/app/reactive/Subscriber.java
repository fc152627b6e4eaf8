/*
 * Stream consumer callbacks: subscription handoff, items, completion and errors.
 */
package app.reactive;

public interface Subscriber<T> {
    void onComplete();

    void onError(Throwable error);

    void onNext(T item);

    void onSubscribe(Subscription subscription);
}
