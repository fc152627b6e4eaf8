/*
 * Starts the payment-methods fetch on the view model's scope, wiring its callbacks through
 * PaymentMethodsViewSetup; it also serves as the error state's retry.
 */
package wash

import androidx.lifecycle.viewModelScope
import timber.log.Timber

class FetchPaymentMethodsRef(private val viewModel: PaymentMethodsViewModel) : () -> Unit {
    override fun invoke() {
        Timber.d("fetchAvailablePaymentMethods(): called")
        val scope = viewModel.viewModelScope
        val emptyParams = emptyList<Nothing>()
        val setup = PaymentMethodsViewSetup(viewModel)
        // viewModelScope ties the fetch to the view model's lifetime.
        viewModel.fetchUseCase.launch(scope, emptyParams, setup)
    }
}
