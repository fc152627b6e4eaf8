/*
 * Publishes the loaded options to the view model's dialog state as content.
 */
package damage.presentation

import io.Labelled
import time.UiState

class ShowOptionsAction constructor(private val viewModel: ReportDamageViewModel) : (List<Labelled>) -> Unit {

	override fun invoke(options: List<Labelled>) {
		viewModel.dialogState.value = UiState.Content(options)
	}

}
