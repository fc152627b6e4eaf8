/*
 * Configures a Unit use case so that its errors go to ExternalUrlErrorLogger, which logs them.
 */
package velmetro.presentation

import app.usecase.UseCase

object ExternalUrlSheetConfigurer :
    (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.setOnError(ExternalUrlErrorLogger)
    }
}
