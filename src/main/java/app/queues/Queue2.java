/*
 * Minimal queue contract: clear, empty check, offer, and a poll that may throw.
 */
package app.queues;

public interface Queue2<T> {
    void clear();

    boolean isEmpty();

    boolean offer(T item);

    T poll() throws Exception;
}
