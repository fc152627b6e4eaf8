/*
 * Subtype of Queue2 that adds no methods of its own.
 */
package app.queues;

public interface DataQueue<T> extends Queue2<T> {
}
