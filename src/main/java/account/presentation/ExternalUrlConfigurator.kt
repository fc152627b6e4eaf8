/*
 * Configures a call that opens an external URL by setting only an error handler, which logs the
 * failure with the URL.
 */
package account.presentation

import app.usecase.UseCase

internal class ExternalUrlConfigurator(
    private val url: String,
) : Function1<UseCase.UseCaseConfig.Builder<Unit>, Unit> {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = ExternalUrlErrorLogger(url)
    }
}
