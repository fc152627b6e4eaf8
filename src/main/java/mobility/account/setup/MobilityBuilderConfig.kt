/*
 * Configures observation of the current user: errors go to ObserveUserErrorHandler, and each
 * emitted user, null included, goes to a LoginResetHandler bound to the given view model.
 */
package mobility.account.setup

import se.q8.mobileapp.features.account.domain.model.CurrentUser
import app.usecase.FlowUseCase

internal class MobilityBuilderConfig(
    private val viewModel: MobilityViewModel
) : (FlowUseCase.Options.Builder<CurrentUser?>) -> Unit {

    override fun invoke(builder: FlowUseCase.Options.Builder<CurrentUser?>) {
        with(builder) {
            onError = ObserveUserErrorHandler
            onNext = LoginResetHandler(viewModel)
        }
    }
}
