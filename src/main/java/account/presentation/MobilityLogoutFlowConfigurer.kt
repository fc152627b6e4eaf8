package account.presentation

import app.usecase.UseCase

object MobilityLogoutFlowConfigurer : (UseCase.Config.Builder) -> Unit {

    /**
     * Logs only; no UI state changes on start, error or success.
     */
    override fun invoke(builder: UseCase.Config.Builder) {
        builder.onStart = MobilityLogoutStartLogger
        builder.setOnError(MobilityLogoutErrorHandler)
        builder.onSuccess = MobilityLogoutSuccessLogger
    }
}
