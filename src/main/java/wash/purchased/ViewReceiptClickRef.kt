/*
 * Wraps a WashViewModel as a no-argument callback passing viewModelScope and ReceiptSheet to
 * paymentDetailsUseCase.invokeInScope.
 */
package wash.purchased

import androidx.lifecycle.viewModelScope
import wash.WashSheetDestination
import wash.WashViewModel

class ViewReceiptClickRef(
    private val receiver: WashViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.paymentDetailsUseCase.invokeInScope(receiver.viewModelScope, WashSheetDestination.ReceiptSheet)
    }
}
