package com.syvinor.shake.internal

/** Closes the chat socket (when the user is unregistered). */
internal class DisconnectChatUseCase(
    private val socketClient: ChatSocketClient,
    private val userRepository: UserSession,
) : BaseTask<Unit, Unit>() {
    override fun execute(params: Unit?) {
        socketClient.disconnect()
    }
}
