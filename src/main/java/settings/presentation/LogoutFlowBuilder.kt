package settings.presentation

import app.usecase.UseCase.UseCaseConfig
import logging.Logger2

object LogoutFlowBuilder : (UseCaseConfig.Builder) -> Unit {

    override fun invoke(builder: UseCaseConfig.Builder) {
        // Only an error handler is set. A failed logout is logged and nothing is shown to the
        // user.
        builder.setOnError {
            Logger2.logger.e(it, "Failed to log out!")
        }
    }
}
