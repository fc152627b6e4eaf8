package mobility.rent.singletons

import androidx.lifecycle.viewModelScope
import nav.destination.Up

/** Closes the sheet: navigates up from it. */
internal class CloseBottomSheetReference(private val viewModel: PaymentViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.paymentHandler.invokeInScope(viewModel.viewModelScope, Up)
    }
}
