package damage.presentation

import androidx.lifecycle.viewModelScope
import parking.ParkingSession

class LoadRentalAction constructor(
	private val viewModel: ReportDamageViewModel,
	private val rental: ParkingSession,
) : () -> Unit {

	/**
	 * Records the rental before loading; ShowErrorAction reuses this class as its retry.
	 */
	override fun invoke() {
		viewModel.currentRental = rental
		viewModel.damageLoader(
			coroutineScope = viewModel.viewModelScope,
			rental = rental,
			builder = DialogBuilderAction(viewModel, rental)
		)
	}

}
