/*
 * Sets the start, error and success callbacks of a use case that yields a MobilityUser; each
 * handler is bound to the same setup view model.
 */
package mobility.account.setup

import app.rental.MobilityUser
import app.usecase.UseCase

internal class NavigationConfigurer(
    private val viewModel: MobilityAccountSetupViewModel
) : (UseCase.UseCaseConfig.Builder<MobilityUser>) -> Unit {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<MobilityUser>) {
        builder.onStart = ClearMessageAction(viewModel)
        builder.onError = SignupFailureHandler(viewModel)
        builder.onSuccess = SignupSuccessHandler(viewModel)
    }
}
