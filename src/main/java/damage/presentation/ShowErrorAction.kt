/*
 * On a failed options load, puts the mapped error message into the dialog state, with a retry that
 * reloads the options for the same rental.
 */
package damage.presentation

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import time.UiState

class ShowErrorAction constructor(
	private val viewModel: ReportDamageViewModel,
	private val rental: ActiveRental,
) : (Throwable) -> Unit {

	override fun invoke(error: Throwable) {
		// No fallback is given here, so the message may be null.
		val message = viewModel.errorMapper.toErrorMessage(error, null)
		viewModel.dialogState.value = UiState.Error(
			message = message,
			retry = LoadRentalAction(viewModel, rental)
		)
	}

}
