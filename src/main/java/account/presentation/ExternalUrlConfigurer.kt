package account.presentation

import app.usecase.UseCase

/**
 * Configures a Unit use case so that a failure is logged with the raw URL string through
 * ExternalUrlErrorHandler.
 */
class ExternalUrlConfigurer(
    private val url: String
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = ExternalUrlErrorHandler(url)
    }
}
