/*
 * Stores the rental on the view model, then starts loading its damage options in the view model
 * scope. DialogBuilderAction routes the results into the dialog state.
 */
package damage.presentation

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental

class LoadRentalAction constructor(
	private val viewModel: ReportDamageViewModel,
	private val rental: ActiveRental,
) : () -> Unit {

	override fun invoke() {
		viewModel.currentRental = rental
		viewModel.damageLoader.launch(
			viewModel.viewModelScope,
			rental,
			DialogBuilderAction(viewModel, rental)
		)
	}

}
