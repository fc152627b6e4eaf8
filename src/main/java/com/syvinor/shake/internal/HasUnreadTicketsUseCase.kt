package com.syvinor.shake.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** Emits whether any of the user's tickets (but the one on screen) holds an unread message. */
internal class HasUnreadTicketsUseCase(
    private val ticketRepository: ShakeApi,
    private val userRepository: UserSession,
) : BaseTask<HasUnreadTicketsUseCase.Params, Flow<Boolean>>() {

    /** The ticket on screen, left out of the check. */
    class Params(val ticketId: String)

    override fun execute(params: Params?): Flow<Boolean> {
        if (userRepository.getUser()?.userId.isNullOrEmpty()) return flowOf(false)
        return ticketRepository.getTickets().map { tickets -> tickets.any { !it.read && it.id != params?.ticketId } }
    }
}
