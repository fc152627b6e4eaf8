/*
 * Keeps recorded network requests in arrival order, capped at MAX_REQUESTS; add and getAll both
 * lock the deque, so callers on different threads see a consistent list.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NetworkRequest

/** The recorded network requests, newest last, bounded. */
internal class NetworkRequestStore {
    private val requests = ArrayDeque<NetworkRequest>()

    fun add(request: NetworkRequest) = synchronized(requests) {
        requests.addLast(request)
        // Trims from the front, so the 501st add drops the oldest request.
        while (requests.size > MAX_REQUESTS) requests.removeFirst()
    }

    fun getAll(): List<NetworkRequest> = synchronized(requests) { requests.toList() }

    private companion object {
        const val MAX_REQUESTS = 500
    }
}
