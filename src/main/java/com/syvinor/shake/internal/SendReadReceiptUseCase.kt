/*
 * Marks a ticket's chat as read for the current user, doing nothing when there is no user id.
 */
package com.syvinor.shake.internal

internal class SendReadReceiptUseCase(
    private val ticketRepository: ShakeApi,
    private val userRepository: UserSession,
) : UseCase<SendReadReceiptUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        // Absent params fall back to an empty ticket id rather than aborting.
        val ticketId = params?.ticketId ?: ""
        val unreadMessageId = userRepository.user?.userId
        // A null user or an empty userId skips the markChatRead call entirely.
        if (unreadMessageId.isNullOrEmpty()) {
            return
        }
        ticketRepository.markChatRead(unreadMessageId, ticketId)
    }

    data class Params(val ticketId: String)
}
