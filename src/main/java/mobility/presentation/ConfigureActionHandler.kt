/*
 * Configures a use-case builder so that any reported error is logged by OpenUrlErrorHandler
 * against the given URL source.
 */
package mobility.presentation

import app.usecase.UrlSource
import app.usecase.UseCase

class ConfigureActionHandler(val owner: UrlSource.Global) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = OpenUrlErrorHandler(owner)
    }
}
