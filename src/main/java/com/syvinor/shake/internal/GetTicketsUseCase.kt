/*
 * Returns the API's flow of all tickets when the session holds a non-empty user id, and null
 * otherwise; params are ignored.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow

/**
 * Use case for getting a list of tickets.
 */
internal class GetTicketsUseCase(
    private val ticketRepository: ShakeApi,
    private val userRepository: UserSession
) : BaseTask<Unit, Flow<List<Ticket>>?>() {

    override fun execute(params: Unit?): Flow<List<Ticket>>? {
        // A null user and a null or empty id are treated the same.
        if (userRepository.user?.userId.isNullOrEmpty()) {
            return null
        }

        return ticketRepository.getTickets()
    }
}
