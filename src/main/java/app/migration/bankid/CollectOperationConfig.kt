package app.migration.bankid

import app.usecase.UseCase

/**
 * Configuration for the Mobility logout use case.
 *
 * It specifies three callbacks:
 * - onStart: [MobilityLogoutStartAction]
 * - onError: [MobilityLogoutErrorHandler]
 * - onSuccess: [LogoutSuccessHandler], which logs the successful logout
 */
object CollectOperationConfig : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    /**
     * Configures the action handlers for the Mobility logout operation.
     *
     * @param config Use case configuration builder used to set callbacks
     */
    override fun invoke(config: UseCase.UseCaseConfig.Builder<Unit>) {
        config.onStart = MobilityLogoutStartAction
        // The error handler goes through setOnError, while onStart and onSuccess are plain
        // property assignments.
        config.onError = MobilityLogoutErrorHandler
        // LogoutSuccessHandler is an object, so every logout shares the same instance.
        config.onSuccess = LogoutSuccessHandler
    }
}
