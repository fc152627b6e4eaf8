package com.syvinor.shake.internal

/**
 * Connects the chat WebSocket under the id of the current user. When there is no user, or the user
 * has no id, it does nothing.
 */
internal class ChatSocketUserSync(
    private val chatWebSocket: ChatSocketClient,
    private val userRepository: UserSession,
) : BaseTask<Unit, Unit>() {

    override fun execute(parameters: Unit?) {
        val userId = userRepository.getUser()?.userId
        // A null user, a null id and an empty id all skip the connect call.
        if (!userId.isNullOrEmpty()) {
            chatWebSocket.connect(userId)
        }
    }
}
