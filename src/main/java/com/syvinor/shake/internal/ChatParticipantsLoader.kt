/*
 * Returns the repository's chat participants flow only when the stored user has a non-empty
 * userId; otherwise it returns null, so callers must handle a missing flow.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatParticipant
import kotlinx.coroutines.flow.Flow

internal class ChatParticipantsLoader(
    private val ticketRepository: ShakeApi,
    private val userStorage: UserSession
) : BaseTask<Unit, Flow<List<ChatParticipant>>?>() {
    override fun execute(input: Unit?): Flow<List<ChatParticipant>>? {
        val userId: String? = userStorage.user?.userId

        return if (userId != null && userId.isNotEmpty()) {
            ticketRepository.getChatParticipants()
        } else {
            null
        }
    }
}
