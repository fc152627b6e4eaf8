/*
 * Adapts a suspending paginated source to the callback-based PaginatedObservable interface. all()
 * and next() start the wrapped suspend call through a RequestBuilder on one scope that every
 * instance shares, passing the resulting list to update or the Error to catchError. allSync()
 * instead blocks the caller until the wrapped allSync() returns. hasNext and dispose() go straight
 * to the wrapped observable.
 */
package com.lordedex.api.impl

import com.lordedex.api.utils.RequestBuilder
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.PaginatedObservable
import com.lordedex.api.interfaces.SuspendablePaginatedObservable
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch_
import com.lordedex.api.utils.complete
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

open class PaginatedObservableSuspendableImpl<T>(
    private val pageSize: Long,
    private val nextCall: suspend (pageNumber: Long) -> Paginated<T>,
    private val catchError: (Error) -> Unit,
    private val update: (List<T>) -> Unit,
    private val suspendablePaginatedObservable: SuspendablePaginatedObservable<T>
): PaginatedObservable<T> {
    companion object {
        /**
         * Under a SupervisorJob, one failing request does not cancel the other requests running in
         * the shared scope.
         */
        private val lordedexJob = SupervisorJob()
        /**
         * Coroutines started here run on the main dispatcher unless RequestBuilder switches them
         * elsewhere.
         */
        private val lordedexScope = CoroutineScope(Dispatchers.Main + lordedexJob)
    }
    // Read from the wrapped observable each time it is accessed.
    override val hasNext: Boolean get() = suspendablePaginatedObservable.hasNext

    override fun all() {
        RequestBuilder<List<T>>(lordedexScope).apply {
            action { suspendablePaginatedObservable.all() }
            complete(update)
            catch_(catchError)
        }.build()
    }

    @Throws(InterruptedException::class)
    override fun allSync(): List<T> {
        // Holds the calling thread until every page has been fetched.
        return  runBlocking {
            suspendablePaginatedObservable.allSync()
        }
    }

    /**
     * Disposes the pagination of the repository.
     */
    override fun dispose() {
        suspendablePaginatedObservable.dispose()
    }

    /**
     * Reads the wrapped observable's current flag, the same as hasNext.
     */
    fun hasNextPage(pageNumber: Long, objectCount: Long?): Boolean {
        return suspendablePaginatedObservable.hasNext
    }
    /**
     * Requests the next page and passes the result to [update], or the error to [catchError].
     */
    override fun next() {
        RequestBuilder<List<T>>(lordedexScope).apply {
            action { suspendablePaginatedObservable.next() }
            complete(update)
            catch_(catchError)
        }.build()
    }
}
