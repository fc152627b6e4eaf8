package mobility.account.setup

import se.q8.mobileapp.features.account.domain.model.CurrentUser
import app.usecase.UseCase

/**
 * WelcomeBackActionsConfigurator
 *
 * Configures the start, success and error callbacks of the customer fetch
 * in the "Welcome Back" flow, each delegating to the ViewModel.
 *
 * @property viewModel The ViewModel associated with this `WelcomeBackScreen`.
 */
internal class WelcomeBackActionsConfigurator(
    private val viewModel: MobilityAccountSetupViewModel
) : (UseCase.UseCaseConfig.Builder<CurrentUser>) -> Unit {

    /**
     * Start sets Loading. Success and error both return to Idle, then either load the phone number
     * or show the error.
     */
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<CurrentUser>) {
        builder.onStart = ResetSignUpStateAction(viewModel)

        builder.onSuccess = OnCustomerLoadedHandler(viewModel)

        builder.onError = OnCustomerFetchErrorHandler(viewModel)
    }
}
