/*
 * Sends the current user's id together with a chat message id through sendDeviceToken, and skips
 * the call when no user id is available.
 */
package com.syvinor.shake.internal

internal class SyncChatMessageUseCase(

    private val ticketRepository: ShakeApi,
    private val userRepository: UserSession

    ) : UseCase<SyncChatMessageUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        // Null params become an empty message id rather than an error.
        val chatMessageId = params?.messageId ?: ""

        val user = userRepository.getUser()

        when {
            user?.userId.isNullOrEmpty() -> Unit
            else -> ticketRepository.sendDeviceToken(user?.userId ?: "", chatMessageId)
        }
    }

    data class Params(val messageId: String)

}
