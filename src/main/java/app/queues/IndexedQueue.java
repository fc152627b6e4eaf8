/*
 * Queue2 that also maps an index to an int item.
 */
package app.queues;

public interface IndexedQueue<T> extends Queue2<T> {
    int getItem(int index);
}
