/*
 * Sends a trimmed chat message to a ticket for the current user, and returns without sending when
 * no user id is available.
 */
package com.syvinor.shake.internal

internal class SendChatMessageUseCase(
    private val ticketRepository: ShakeApi,
    private val userRepository: UserSession
) : UseCase<SendChatMessageUseCase.Params, Unit>() {

    data class Params(val ticketId: String, val message: String)

    override suspend fun execute(params: Params?) {
        /**
         * Null params turn into empty strings, not an early return, so a null call with a known
         * user sends an empty message.
         */
        val ticketId = params?.ticketId ?: ""
        val message = params?.message ?: ""
        val userId = userRepository.getUser()?.userId

        if (userId.isNullOrEmpty()) {
            // If user is not available message will not be sent
            return
        }
        ticketRepository.createChatMessage(userId, ticketId, message.trim())
    }
}
