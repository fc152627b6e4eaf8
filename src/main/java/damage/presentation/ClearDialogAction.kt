/*
 * Resets the view model's dialog state to loading each time it is invoked.
 */
package damage.presentation

import time.UiState

class ClearDialogAction constructor(private val viewModel: ReportDamageViewModel) : () -> Unit {

	override fun invoke() {
		viewModel.dialogState.value = UiState.Loading()
	}

}
