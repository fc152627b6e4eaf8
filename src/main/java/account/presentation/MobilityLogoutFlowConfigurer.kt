package account.presentation

import app.usecase.UseCase

/**
 * Sets all three callbacks of the mobility logout use case to logging objects, so start, failure
 * and success only produce log lines.
 */
object MobilityLogoutFlowConfigurer : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onStart = MobilityLogoutStartLogger
        builder.onError = MobilityLogoutErrorHandler
        builder.onSuccess = MobilityLogoutSuccessLogger
    }
}
