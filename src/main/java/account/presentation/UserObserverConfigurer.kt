package account.presentation
import se.q8.mobileapp.features.account.domain.model.CurrentUser

import app.usecase.FlowUseCase

/**
 * Sets the current-user observation callbacks: each emitted user, possibly null, goes to a
 * CurrentUserUpdater built on the given view model, and errors go to UserObserveErrorHandler,
 * which only logs them.
 */
class UserObserverConfigurer(
    private val viewModel: MobilityLifecycleViewModel
) : (FlowUseCase.Options.Builder<CurrentUser?>) -> Unit {

    override fun invoke(builder: FlowUseCase.Options.Builder<CurrentUser?>) {
        builder.onNext = CurrentUserUpdater(viewModel)
        builder.onError = UserObserveErrorHandler
    }
}
