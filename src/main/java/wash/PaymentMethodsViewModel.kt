/*
 * Holds the state for choosing a payment method. When the view model is created, it launches the
 * filter use case in its own scope, with an empty list as input and PaymentMethodsViewSetup as its
 * configuration. ViewModelActionsInit drives uiState and uses the error mapper, the message use
 * case and biometryUseCase.
 */
package wash

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notifications.messages.ShowMessageUseCase
import app.wash2.UpdateSubscriptionPaymentMethodUseCase
import app.network.errors.NetworkErrorMapper
import navigation2.ResourceProvider
import payments.usecase.FilterPaymentMethodsUseCase
import timber.log.Timber
import time.UiState
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

class PaymentMethodsViewModel(
    val repository: NetworkErrorMapper,
    val fetchUseCase: FilterPaymentMethodsUseCase,
    val biometryUseCase: ResourceProvider,
    val sessionUseCase: UpdateSubscriptionPaymentMethodUseCase,
    val errorChannel: ShowMessageUseCase,
) : ViewModel() {

    val transactionFlow = mutableStateOf<UiState<List<PaymentMethod>>?>(null)
    /**
     * Both states start as null until a callback first writes them. ViewModelActionsInit moves
     * uiState between Loading and Idle.
     */
    val uiState = mutableStateOf<UiState<Unit>?>(null)

    init {
        Timber.d("fetchAvailablePaymentMethods(): called")
        fetchUseCase.launch(viewModelScope, emptyList(), PaymentMethodsViewSetup(this))
    }
}
