/*
 * Configures collection of the current-user flow: each emitted user, which may be null, goes to
 * CurrentUserUpdater2, and errors go to ObserveUserErrorLogger.
 */
package account.presentation
import se.q8.mobileapp.features.account.domain.model.CurrentUser

import app.usecase.FlowUseCase

internal class CollectErrorConfigurator(
    private val viewModel: AccountViewModel,
) : Function1<FlowUseCase.Options.Builder<CurrentUser?>, Unit> {

    override fun invoke(builder: FlowUseCase.Options.Builder<CurrentUser?>) {
        builder.onNext = CurrentUserUpdater2(viewModel)
        builder.onError = ObserveUserErrorLogger
    }
}
