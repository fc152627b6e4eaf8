/*
 * Configures the mobility user observation so that emitted users are written to the view model's
 * userState and errors are only logged.
 */
package mobility.rent.singletons

import app.rental.MobilityUser
import app.usecase.FlowUseCase

internal class UserObserverBuilder(
    private val viewModel: MobilityUserViewModel,
) : (FlowUseCase.Options.Builder<MobilityUser>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<MobilityUser>) {
        builder.onNext = UserStateUpdater(viewModel)
        builder.onError = MobilityUserErrorLogger
    }
}
