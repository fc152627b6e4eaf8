/*
 * Configures the options-loading use case for one rental. On start the dialog state goes to
 * loading, on failure to an error with a retry, and on success to the option list.
 */
package damage.presentation

import app.usecase.UseCase
import io.Labelled
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageReportOption
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental

class DialogBuilderAction constructor(
	private val viewModel: ReportDamageViewModel,
	private val rental: ActiveRental,
) : (UseCase.UseCaseConfig.Builder<List<DamageReportOption>>) -> Unit {

	override fun invoke(builder: UseCase.UseCaseConfig.Builder<List<DamageReportOption>>) {
		builder.onStart = ClearDialogAction(viewModel)
		// The rental is passed on so that a retry reloads the options for the same rental.
		builder.onError = ShowErrorAction(viewModel, rental)
		builder.onSuccess = ShowOptionsAction(viewModel)
	}

}
