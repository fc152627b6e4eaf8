/*
 * Socket listener that starts a ticket fetch on every call except the first one after creation or
 * after resetCount.
 */
package com.syvinor.shake.internal

import io.socket.emitter.Emitter

internal class TicketsRefreshListener(private val fetchTicketsUseCase: FetchTicketsUseCase) : Emitter.Listener {
    private var callCounter = 0

    fun resetCount() {
        callCounter = 0
    }

    override fun call(vararg args: Any) {
        callCounter++
        if (callCounter > 1) {
            fetchTicketsUseCase.execute(null)
        }
    }
}
