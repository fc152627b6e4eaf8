package mobility.presentation

import app.usecase.FlowUseCase
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental

/**
 * Sets the start, value and error callbacks of a mobility use case.
 */

internal class MobilityModuleConfig(
  private val viewModel: UpcomingBookingsViewModel,
) : (FlowUseCase.Options.Builder<ActiveRental?>) -> Unit {

  /**
   * Every start, value and error callback gets the same view model, whatever the builder's value
   * type.
   */
  override fun invoke(builder: FlowUseCase.Options.Builder<ActiveRental?>) {
    builder.apply {
      onStart = ResetLoadingStateAction(viewModel)

      onNext = RentalSelectionHandler(viewModel)

      onError = ErrorStateHandler(viewModel)
    }
  }
}
