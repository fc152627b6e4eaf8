package app.migration.bankid

import app.usecase.UseCase

/**
 * Configures the error handling for opening an external page.
 *
 * @param url The URL of the external page.
 */
class ExternalUrlActionConfigurer(
    private val url: String,
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    /**
     * Only onError is set. onStart and onSuccess keep whatever the builder already holds.
     */
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = ExternalUrlErrorHandler(url)
    }
}
