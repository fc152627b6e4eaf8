/*
 * Configures current-user observation for AccountViewModel: emitted users go to a
 * CurrentUserUpdater bound to it, and errors go to UserObserveErrorLogger for logging.
 */
package settings.presentation

import app.usecase.FlowUseCase
import se.q8.mobileapp.features.account.domain.model.CurrentUser

class StateBuilderConfigurer(
    private val viewModel: AccountViewModel,
) : (FlowUseCase.Options.Builder<CurrentUser?>) -> kotlin.Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<CurrentUser?>) {
        builder.onNext = CurrentUserUpdater(viewModel)
        builder.onError = UserObserveErrorLogger
    }
}
