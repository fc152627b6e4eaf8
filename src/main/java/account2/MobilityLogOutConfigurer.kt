/*
 * Builder lambda attaching the mobility logout failure and success handlers.
 */
package account2

import app.usecase.UseCase

internal val MobilityLogOutConfigurer: UseCase.UseCaseConfig.Builder<Unit>.() -> Unit = {
    setOnError(MobilityLogOutFailureHandler)
    onSuccess = (MobilityLogOutSuccessHandler)
}
