/*
 * Suspending effect run after cancellation: it logs the event, then navigates to the feedback
 * sheet in the view model's scope.
 */
package wash

import androidx.lifecycle.viewModelScope
import timber.log.Timber
internal class CancelSubscriptionEffect(private val viewModel: WashProductsViewModel) {
    suspend operator fun invoke() {
        Timber.d("Subscription cancelled.")
        viewModel.resourceProvider.launch(viewModel.viewModelScope, WashSheetDestination.CancelSubscriptionFeedbackSheet)
    }
}
