/*
 * Logs the user out of the SDK. If a user is stored, it disconnects chat, clears the user, resets
 * the ticket cache and sync, clears the stored fetch timestamp and cancels chat notifications.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.ShakeLogger

internal class UnregisterUserUseCase(
    private val userRepository: UserSession,
    private val ticketRepository: ShakeApi,
    private val fetchTimestampStorage: ValueHolder<Long>,
    private val disconnectChatUseCase: DisconnectChatUseCase,
    private val clearChatNotificationsUseCase: ChatNotificationCanceller
) : BaseTask<Unit, Unit>() {
    override fun execute(params: Unit?) {
        try {
            ShakeLogger.info("Unregistering user...")

            val user = userRepository.getUser()

            if (user == null) {
                ShakeLogger.info("User not existing. Skipping unregister.")
                return
            }

            // Runs before clearUser, while the stored user is still present.
            disconnectChatUseCase.execute(null)

            userRepository.clearUser()

            ticketRepository.clearCache()
            ticketRepository.startSync()
            ticketRepository.stopSync()
            fetchTimestampStorage.clear()
            clearChatNotificationsUseCase.execute(null)

            ShakeLogger.info("User unregistered.")
        } catch (e: Exception) {
            ShakeLogger.error("Failed to unregister user.", e)
        }
    }
}
