/*
 * Configures a use case builder so that errors are handed to StoreOpenErrorLogger.
 */
package app.playstore.ui

import app.usecase.UseCase

object StoreOpenFailureAction: Function1<UseCase.UseCaseConfig.Builder<Unit>, Unit>{

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        // Passes the shared singleton logger, so every builder configured here reports failures
        // the same way.
        builder.setOnError(StoreOpenErrorLogger)
    }
}
