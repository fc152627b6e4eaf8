/*
 * Returns the chat message flow for a ticket only while a user with a non-empty userId is present,
 * and returns null otherwise.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage
import kotlinx.coroutines.flow.Flow

internal class ChatMessagesUseCase(
    private val ticketRepository: ShakeApi,
    private val userRepository: UserSession,
) :
    BaseTask<ChatMessagesUseCase.Params, Flow<List<ChatMessage>>?>() {

    override fun execute(params: Params?): Flow<List<ChatMessage>>? {
        // A null params object does not skip the call; it sends an empty ticket id to
        // getChatMessages.
        val ticketId = params?.ticketId ?: ""
        val token = userRepository.getUser()?.userId

        // without a user id the call is skipped and null is returned
        return if (token.isNullOrEmpty()) null else ticketRepository.getChatMessages(ticketId)
    }

    data class Params(val ticketId: String)
}
