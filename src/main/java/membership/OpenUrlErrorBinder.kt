package membership

import app.usecase.UseCase

/**
 * Sets only onError on the use-case config, so the other hooks keep the builder's defaults.
 */
class OpenUrlErrorBinder(
    private val url: String,
): (UseCase.Config.Builder) -> Unit {
    override fun invoke(config: UseCase.Config.Builder) = with(config) {
        onError = OpenUrlFailureHandler(url)
    }
}
