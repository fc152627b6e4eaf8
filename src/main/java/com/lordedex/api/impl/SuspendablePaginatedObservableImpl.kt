/*
 * Walks a paged result set through a suspending callback that takes a 1-based page number and
 * returns one page plus the total object count. next() moves a shared cursor made of pageNumber
 * and objectCount, while all() and allSync() read every page with local counters and leave that
 * cursor alone. Once dispose() is called, hasNext turns false and any further read throws.
 */
package com.lordedex.api.impl

import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.SuspendablePaginatedObservable
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException

open class SuspendablePaginatedObservableImpl<T> constructor(
    private val pageSize: Long,
    private val nextCall: suspend (pageNumber: Long) -> Paginated<T>
) : SuspendablePaginatedObservable<T> {

    private var isDisposed = false

    /**
     * Stays null until a page has been fetched; after that it holds the total reported by the
     * latest page.
     */
    private var objectCount: Long? = null

    /**
     * Counts the pages already fetched. It is raised before each request, so the first request
     * asks for page 1.
     */
    private var pageNumber: Long = 0

    override val hasNext: Boolean
        get() = hasNextPage(pageNumber, objectCount)

    override suspend fun all(): List<T> {
        val allResults = mutableListOf<T>()
        if (isDisposed) {
            throw Error(SdkException(SdkErrorCode.DISPOSE_WHILE_ALL_CALL))
        } else {
            collectAllResults(allResults)
        }
        return allResults
    }

    override suspend fun allSync(): List<T> {
        val allResults = mutableListOf<T>()
        if (isDisposed) {
            throw Error(SdkException(SdkErrorCode.DISPOSE_WHILE_ALL_CALL))
        } else {
            collectAllResults(allResults)
        }
        return allResults
    }

    private suspend fun collectAllResults(allResults: MutableList<T>) {
        // Local counters let a full read run without moving the cursor that next() uses.
        var localPageNumber = 0L
        var localObjectCount: Long? = null
        while (hasNextPage(localPageNumber, localObjectCount)) {
            if (isDisposed) {
                throw Error(SdkException(SdkErrorCode.DISPOSE_WHILE_ALL_CALL))
            }
            localPageNumber += 1
            val paginated = nextCall.invoke(localPageNumber)
            localObjectCount = paginated.objectCount
            allResults.addAll(paginated.results)
        }
        // A dispose() made during the last fetch still throws rather than returning partial
        // results.
        if (isDisposed) {
            throw Error(SdkException(SdkErrorCode.DISPOSE_WHILE_ALL_CALL))
        }
    }

    // The first page is always available; later pages only while fewer than objectCount items were requested.
    private fun hasNextPage(pageNumber: Long, objectCount: Long?): Boolean {
        if (isDisposed) {
            return false
        }
        // With pageSize 20 and objectCount 45: after page 2, 40 < 45 is true; after page 3, 60 <
        // 45 is false.
        return objectCount == null && pageNumber == 0L || objectCount != null && pageNumber * pageSize < objectCount
    }

    override suspend fun next(): List<T> {
        if (isDisposed) {
            throw Error(SdkException(SdkErrorCode.NEXT_CALLED_AFTER_DISPOSED))
        }
        if (!hasNextPage(pageNumber, objectCount)) {
            // An exhausted cursor gives an empty list rather than an error.
            return emptyList()
        }
        pageNumber += 1
        val paginated = nextCall.invoke(pageNumber)
        objectCount = paginated.objectCount
        return paginated.results
    }

    override fun dispose() {
        isDisposed = true
    }
}
