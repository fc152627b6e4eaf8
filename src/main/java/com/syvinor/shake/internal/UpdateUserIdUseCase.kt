/*
 * Validates a new user id and, if it passes, stores it through UserSession.setToken and then runs
 * SyncUserUseCase, logging instead of throwing on every failure.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.ShakeLogger

internal class UpdateUserIdUseCase(
    private val userRepository: UserSession,
    private val syncUserUseCase: SyncUserUseCase
) : BaseTask<UpdateUserIdUseCase.Params, Unit>() {

    data class Params(
        val id: String?
    )

    override fun execute(params: Params?) {
        try {
            val id = params?.id

            ShakeLogger.info("Updating user id...")

            if (id.isNullOrEmpty()) {
                ShakeLogger.warn("Cannot update user. Id not provided")
                return
            }
            // Exactly 256 characters is accepted; 257 or more is rejected with a warning.
            if (id.length > 256) {
                ShakeLogger.warn("Cannot update user. Max id length is 256")
                return
            }

            val user = userRepository.getUser()
            if (user == null) {
                ShakeLogger.warn("Cannot update user. User not registered.")
                return
            }

            userRepository.setToken(id)

            syncUserUseCase.execute(null)
        } catch (e: Exception) {
            ShakeLogger.error("Failed to update user id.", e)
        }
    }
}
