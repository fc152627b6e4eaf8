/*
 * Returns the user held by the session repository, or null when it has none.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

internal class GetUserUseCase(private val userRepository: UserSession) : BaseTask<Unit, User?>() {

    override fun execute(params: Unit?): User? {
        return userRepository.getUser()
    }
}
