package com.lordedex.api.interfaces

/**
 * Callback form: next() and all() return nothing and deliver pages to subscribers. Only allSync()
 * hands back the items directly, blocking until done, and it may throw InterruptedException.
 */
interface PaginatedObservable<T> : Observable {

    /**
     * True if there are more page(s) available
     */
    val hasNext: Boolean

    /**
     * Subscriber to this callback will be invoked with a list of items of size PAGE_SIZE
     * If there are no more pages to load, subscriber will be invoked with an empty list.
     *
     * Will notify onError if a network error occurs trying to call next. After an onError,
     * observable can still be recalled again (If erred due to a network error, call will
     * probably work the second time)
     */
    fun next()

    /**
     * This callback will repeatedly call next until no more pages are available to pull items from
     *
     * Will notify onError and terminate if a network error occurs trying to call next. After an onError,
     * observable can still be recalled again (If erred due to network error, call will probably work
     * the second time)
     */
    fun all()

    /**
     * This callback will pull all resources synchronously and return them
     *
     * If a network error occurs, this method will throw an exception
     */
    @Throws(InterruptedException::class)
    fun allSync(): List<T>
}
