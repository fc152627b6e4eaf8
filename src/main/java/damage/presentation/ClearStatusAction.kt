/*
 * Resets the view model's status state to loading; it serves as the report's start hook.
 */
package damage.presentation

import time.UiState

class ClearStatusAction constructor(private val viewModel: ReportDamageViewModel) : () -> Unit {

	override fun invoke() {
		viewModel.statusState.value = UiState.Loading()
	}

}
