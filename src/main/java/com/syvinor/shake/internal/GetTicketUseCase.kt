/*
 * Returns the API's flow for one ticket, but only when the session holds a non-empty user id;
 * otherwise it returns null without calling the API, so callers must handle a missing flow.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow

/**
 * Use case for getting a ticket based on its id.
 */
internal class GetTicketUseCase(
    private val ticketRepository: ShakeApi,
    private val userRepository: UserSession
) : BaseTask<GetTicketUseCase.Params, Flow<Ticket>?>() {

    override fun execute(params: Params?): Flow<Ticket>? {
        // Null params give an empty id, which is still passed on to the API.
        val ticketId = params?.ticketId.orEmpty()

        if (userRepository.user?.userId.isNullOrEmpty()) {
            return null
        }

        return ticketRepository.getTicket(ticketId)
    }

    data class Params(
        val ticketId: String
    )
}
