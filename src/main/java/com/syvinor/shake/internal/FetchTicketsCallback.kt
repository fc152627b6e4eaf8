package com.syvinor.shake.internal

import io.socket.emitter.Emitter

/**
 * Listener that fetches the user's tickets when called.
 */
internal class FetchTicketsCallback(
    private val fetchTicketsUseCase: FetchTicketsUseCase,
) : Emitter.Listener {

    /**
     * The arguments are ignored. Every call starts a fetch.
     */
    override fun call(vararg args: Any) {
        fetchTicketsUseCase.execute(null)
    }
}
