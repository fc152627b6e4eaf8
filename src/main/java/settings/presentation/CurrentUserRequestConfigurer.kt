/*
 * Configures current-user observation for SettingsViewModel: emitted users go to a
 * UserStateUpdater bound to it, and errors go to UserObserveErrorHandler for logging.
 */
package settings.presentation

import app.usecase.FlowUseCase
import se.q8.mobileapp.features.account.domain.model.CurrentUser

class CurrentUserRequestConfigurer(
    private val viewModel: SettingsViewModel,
) : (FlowUseCase.Options.Builder<CurrentUser?>) -> kotlin.Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<CurrentUser?>) {
        builder.onNext = UserStateUpdater(viewModel)
        builder.onError = UserObserveErrorHandler
    }
}
