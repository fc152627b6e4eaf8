/*
 * Configures a URL-opening use case so that failures are logged together with the given url.
 */
package membership

import app.usecase.UseCase

class OpenUrlErrorBinder(
    private val url: String,
): (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(config: UseCase.UseCaseConfig.Builder<Unit>) = with(config) {
        onError = OpenUrlFailureHandler(url)
    }
}
