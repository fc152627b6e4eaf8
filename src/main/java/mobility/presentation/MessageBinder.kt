/*
 * Configures a Unit use case so errors go to ExternalUrlErrorLogger, which reports the stored
 * string as the URL.
 */
package mobility.presentation

import app.usecase.UseCase

class MessageBinder(private val message: String) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = ExternalUrlErrorLogger(message)
    }
}
