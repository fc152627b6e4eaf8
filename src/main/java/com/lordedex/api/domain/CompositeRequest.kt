/*
 * Groups Request handles so that one cancel call stops each handle still running, then forgets
 * them all.
 */
package com.lordedex.api.domain

import com.lordedex.api.interfaces.Request

class CompositeRequest {

    private val requests = mutableListOf<Request>()

    fun add(request: Request) {
        requests.add(request)
    }

    fun size(): Int = requests.size

    fun cancel(includeFinished: Boolean) {
        for (request in requests) {
            when {
                request.isCancelled() -> continue
                request.isDone() -> continue
            }
            request.cancel(includeFinished)
        }

        // The list is cleared even for handles that were skipped, so size() returns 0 afterwards.
        requests.clear()
    }
}
