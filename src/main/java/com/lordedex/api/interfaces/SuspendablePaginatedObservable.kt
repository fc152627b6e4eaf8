package com.lordedex.api.interfaces

/**
 * Suspending form: next() returns the page it fetched and moves the internal offset on, so two
 * calls give two consecutive pages. An empty list means no pages remain; hasNext tells whether
 * another call is worthwhile.
 */
interface SuspendablePaginatedObservable<T> : Observable {

    /**
     * True if there are more page(s) available
     */
    val hasNext: Boolean

    /**
     * Subscriber to this callback will be invoked with a list of items of size PAGE_SIZE
     * If there are no more pages to load, subscriber will be invoked with an empty list.
     * Called sets the internal offset, meaning if called multiple times you will get
     * the next pages worth of data
     *
     * Will notify onError if a network error occurs trying to call next. After an onError,
     * observable can still be recalled again (If erred due to a network error, call will
     * probably work the second time)
     */
    suspend fun next(): List<T>

    /**
     * This callback will repeatedly call next until no more pages are available to pull items from
     *
     * Will notify onError and terminate if a network error occurs trying to call next. After an onError,
     * observable can still be recalled again (If erred due to network error, call will probably work
     * the second time)
     */
    suspend fun all(): List<T>

    /**
     * This callback will pull all resources synchronously and return them
     *
     * If a network error occurs, this method will throw an exception
     */
    suspend fun allSync(): List<T>
}
