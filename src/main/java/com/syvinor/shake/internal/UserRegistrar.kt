package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.ShakeLogger

/** Shake.registerUser: stores the app's id for the user (replacing another user) and syncs it. */
internal class UserRegistrar(
    private val userRepository: UserSession,
    private val unregisterUserUseCase: UnregisterUserUseCase,
    private val syncUserUseCase: SyncUserUseCase,
) {
    class RegisterUserRequest2(val id: String?)

    fun register(request: RegisterUserRequest2) {
        val id = request.id
        if (id.isNullOrEmpty()) {
            ShakeLogger.warn("Cannot register user. Id not provided.")
            return
        }
        val user = userRepository.getUser()
        if (user != null) {
            if (user.endUserId == id) return
            unregisterUserUseCase.execute(null)
        }
        userRepository.setUserId(id)
        syncUserUseCase.execute(null)
    }
}
