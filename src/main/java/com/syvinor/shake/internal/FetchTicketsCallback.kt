package com.syvinor.shake.internal

import tc.a_2

/**
 * Listener that fetches the user's tickets when called.
 */
internal class FetchTicketsCallback(
    private val fetchTicketsUseCase: FetchTicketsUseCase,
) : a_2.a_3 {

    /**
     * The arguments are ignored. Every call starts a fetch.
     */
    override fun call(vararg args: Any) {
        fetchTicketsUseCase.execute()
    }
}
