package mobility.presentation

import app.usecase.FlowUseCase

/**
 * Sets the start, value and error callbacks of a mobility use case.
 */

internal class MobilityModuleConfig(
  private val viewModel: UpcomingBookingsViewModel,
) : (FlowUseCase.Options.Builder<*>) -> Unit {

  /**
   * Every start, value and error callback gets the same view model, whatever the builder's value
   * type.
   */
  override fun invoke(builder: FlowUseCase.Options.Builder<*>) {
    builder.apply {
      onStart = ResetLoadingStateAction(viewModel)

      onNext = RentalSelectionHandler(viewModel)

      onError = ErrorStateHandler(viewModel)
    }
  }
}
