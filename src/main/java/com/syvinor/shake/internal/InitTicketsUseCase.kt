/*
 * Ignores its params, then launches work on its own IO scope and returns at once. The work
 * validates the session and runs fetchTicketsUseCase with null params only when validation returns
 * true.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class InitTicketsUseCase(
    private val fetchTicketsUseCase: FetchTicketsUseCase,
    private val ticketRepository: ShakeApi
) : BaseTask<Unit, Unit>() {

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun execute(params: Unit?) {
        scope.launch {
            val validateSessionResult = ticketRepository.validateSession()

            if (validateSessionResult) {
                fetchTicketsUseCase.execute(null)
            }
        }
    }

}
