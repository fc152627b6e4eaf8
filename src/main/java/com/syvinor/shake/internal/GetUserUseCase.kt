package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

/**
 * Ignores params and returns the session's current user.
 */
internal class GetUserUseCase(private val userRepository: UserSession) : BaseTask<SwipeValue.Params, User>() {

    override fun execute(params: SwipeValue.Params?): User {
        return userRepository.getUser()
    }
}
