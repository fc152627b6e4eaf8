package mobility.account.setup

import app.rental.MobilityUser
import app.usecase.UseCase

/**
 * SignUpActionsConfigurator
 *
 * Configures the start, error and success callbacks of a use case call,
 * each delegating to the ViewModel.
 *
 * @property viewModel The ViewModel handling results of sign-up operations.
 */
internal class SignUpActionsConfigurator(
    private val viewModel: MobilityAccountSetupViewModel,
) : (UseCase.UseCaseConfig.Builder<MobilityUser>) -> Unit {

    /**
     * Each call overwrites the builder's three callbacks with new objects bound to the same
     * ViewModel. Earlier callbacks are replaced, not chained.
     */
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<MobilityUser>) {
        builder.onStart = ResetStateAction(viewModel)

        builder.onError = ShowErrorHandler(viewModel)

        builder.onSuccess = EventHandler(viewModel)
    }
}
