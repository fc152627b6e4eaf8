/*
 * Supplies a ReactiveVoidResponse typed by T through a single getter.
 */
package app.queues;

import reactive.ReactiveVoidResponse;

public interface Producer<T> {
    ReactiveVoidResponse<T> getResult();
}
