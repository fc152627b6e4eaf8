package wash

import androidx.lifecycle.viewModelScope
import app.usecase.UseCase
import timber.log.Timber
internal class CancelSubscriptionEffect(private val viewModel: CancelSubscriptionViewModel) {
    suspend operator fun invoke() {
        Timber.d("Subscription cancelled.")
        // Runs on viewModelScope, so the step is dropped if the view model is cleared first.
        UseCase.invokeInScope(viewModel.resourceProvider, viewModel.viewModelScope, WashSheetDestination.CancelSubscriptionFeedbackSheet)
    }
}
