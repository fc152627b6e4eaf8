/*
 * Wires a use-case config builder's start, error and success hooks to actions that share one view
 * model: start marks loading, while error and success both return it to idle.
 */
package activebooking

import app.usecase.UseCase

internal class ConfigureActionsBuilder(
  private val viewModel: ActiveBookingViewModel
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

  override fun invoke(props: UseCase.UseCaseConfig.Builder<Unit>) {
    props.onStart = ResetStateAction3(viewModel)
    props.onError = ErrorHandlerAction(viewModel)
    props.onSuccess = StartLoadingAction(viewModel)
  }
}
