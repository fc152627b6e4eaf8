/*
 * Configures a use case builder so that any failure is logged as an error along with the URL that
 * could not be opened; only the builder's onError callback is set here.
 */
package mobility.presentation

import app.usecase.UseCase
import app.usecase.UrlSource
import timber.log.Timber
internal class ExternalUrlBuilderConfig(
    private val urlParams: UrlSource.Global
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = { e: Throwable ->
            Timber.e(
                t = e,
                message = "Failed to open external URL: %s",
                args = *arrayOf(urlParams.url)
            )
        }
    }
}
