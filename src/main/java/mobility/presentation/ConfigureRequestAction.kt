/*
 * Configures a Unit use case so that its failures go to an OpenExternalUrlErrorHandler built from
 * the given message and view model.
 */
package mobility.presentation

import app.usecase.UseCase
import time.UiText

internal class ConfigureRequestAction(
    private val message: UiText,
    private val viewModel: UpcomingBookingsViewModel,
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = OpenExternalUrlErrorHandler(
            message,
            viewModel,
        )
    }
}
