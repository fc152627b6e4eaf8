package mobility.presentation

import app.usecase.UseCase
import app.usecase.UrlSource
import timber.log.Timber
private class ExternalUrlBuilderConfig(
    private val urlParams: UrlSource.Global
) : (UseCase.UseCaseConfig.Builder) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder) {
        // Only onError is assigned here; the builder's other callbacks are left as they were. The
        // failing URL is logged with the error.
        builder.onError = { e ->
            Timber.e(
                t = e,
                message = "Failed to open external URL: %s",
                args = *arrayOf(urlParams.url)
            )
        }
    }
}
