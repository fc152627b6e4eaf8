/*
 * Configures a use case so that any error is handled by logging the URL.
 */
package bankid

import app.usecase.UseCase

class ExternalUrlOpenBlock(private val url: String) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        with(builder) {
            onError = ExternalUrlErrorHandler(url)
        }
    }
}
