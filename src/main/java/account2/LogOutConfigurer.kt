/*
 * Builder lambda attaching the logout failure and success logging handlers.
 */
package account2

import app.usecase.UseCase

internal val LogOutConfigurer: UseCase.UseCaseConfig.Builder<Unit>.() -> Unit = {
    setOnError(LogOutFailureHandler)
    onSuccess = (LogOutSuccessHandler)
}
