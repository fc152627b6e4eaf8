package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import flow2.g_2

/**
 * Use case for getting a list of tickets.
 */
internal class GetTicketsUseCase(
    private val ticketRepository: ShakeApi,
    private val userRepository: UserSession
) : UseCase<Unit, g_2<List<Ticket>>?>() {

    override fun execute(params: Unit?): g_2<List<Ticket>>? {
        // Null means no user id, and the API is not called.
        if (userRepository.user?.userId.isNullOrEmpty()) {
            return null
        }

        return ticketRepository.getTickets()
    }
}
