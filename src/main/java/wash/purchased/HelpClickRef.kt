package wash.purchased

import androidx.lifecycle.viewModelScope
import app.usecase.viewModel
import wash.WashSheetDestination
import wash.WashViewModel

class HelpClickRef(
    private val receiver: WashViewModel
) : () -> Unit {
    /**
     * Passes HowItWorksSheet as args to paymentDetailsUseCase.viewModel, running in the view
     * model's viewModelScope.
     */
    override fun invoke() {
        receiver.paymentDetailsUseCase.viewModel(
            scope = receiver.viewModelScope,
            args = WashSheetDestination.HowItWorksSheet
        )
    }
}
