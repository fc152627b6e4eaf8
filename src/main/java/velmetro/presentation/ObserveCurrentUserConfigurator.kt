/*
 * Sets up a Unit use case for the cancel flow: on start, the fleet card state goes to loading;
 * then the cancel success or cancel error handler runs.
 */
package velmetro.presentation

import app.usecase.UseCase

internal class ObserveCurrentUserConfigurator(
    private val viewModel: VelmetroViewModel,
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    override fun invoke(config: UseCase.UseCaseConfig.Builder<Unit>) {
        with(config) {
            onStart = ResetStateAction(viewModel)
            onSuccess = CancelSuccessHandler(viewModel)
            onError = CancelErrorHandler(viewModel)
        }
    }
}
