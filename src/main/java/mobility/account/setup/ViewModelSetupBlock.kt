/*
 * Fills a use-case config builder for a MobilityUser result, setting its start, error and success
 * callbacks to objects built around the view model.
 */
package mobility.account.setup

import app.rental.MobilityUser
import app.usecase.UseCase

internal class ViewModelSetupBlock(
    private val viewModel: MobilityAccountSetupViewModel,
) : (UseCase.UseCaseConfig.Builder<MobilityUser>) -> Unit {

    override fun invoke(config: UseCase.UseCaseConfig.Builder<MobilityUser>) {

        config.onStart = ClearStateAction(viewModel)

        config.onError = ErrorHandler(viewModel)

        config.onSuccess = SubmitHandler(viewModel)
    }
}
