package com.syvinor.shake.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** Emits whether any of the user's tickets holds an unread message. */
internal class HasUnreadTicketsUseCase(
    private val ticketRepository: ShakeApi,
    private val userRepository: UserSession,
) : BaseTask<Unit, Flow<Boolean>>() {

    override fun execute(params: Unit?): Flow<Boolean> {
        if (userRepository.getUser()?.userId.isNullOrEmpty()) return flowOf(false)
        return ticketRepository.getTickets().map { tickets -> tickets.any { !it.read } }
    }
}
