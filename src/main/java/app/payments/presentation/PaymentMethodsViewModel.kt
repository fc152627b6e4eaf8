/*
 * Holds the Compose state for the payment-methods screen. fetchPaymentMethods runs the filter use
 * case in viewModelScope. Its onStart sets Loading, then PaymentMethodsUpdater handles success and
 * OnPaymentMethodsFailure turns errors into UiState.Error with a retry. findPaymentMethod reads
 * whatever list the current state holds. Construction also starts observing fleetCardsUseCase
 * through a BiometryObserverBuilder.
 */
package app.payments.presentation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.errors.NetworkErrorMapper
import app.model.card.PaymentMethodBiometryData
import nav.destination.Up
import app.notifications.messages.ShowMessageUseCase
import payments.usecase.DeletePaymentMethodUseCase
import payments.usecase.FilterPaymentMethodsUseCase
import payments.usecase.FleetCardsUseCase
import payments.usecase.RenamePaymentMethodUseCase
import payments.usecase.UpdatePaymentMethodBiometryDataUseCase
import app.remoteconfig.RemoteConfigReader
import navigation2.ResourceProvider
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState

class PaymentMethodsViewModel(
        val userSession: NetworkErrorMapper,
        val paymentRepository: ResourceProvider,
        val fetchPaymentMethodsUseCase: FilterPaymentMethodsUseCase,
        val transactionStatusUseCase: DeletePaymentMethodUseCase,
        val transactionCache: RenamePaymentMethodUseCase,
        val paymentMethodsState: ShowMessageUseCase,
        fleetCardsUseCase: FleetCardsUseCase,
        val deleteCardUseCase: UpdatePaymentMethodBiometryDataUseCase,
        val remoteConfigReader: RemoteConfigReader,
) : ViewModel() {

    /**
     * Starts Idle. onStart writes Loading, then the success or failure handler overwrites it, and
     * the screen recomposes on each write.
     */
    val paymentMethodsUiState = mutableStateOf<UiState<List<PaymentMethod>>>(UiState.Idle())
    val deleteCardState = mutableStateOf<UiState<Unit>>(UiState.Idle())
    val transactionState = mutableStateOf<UiState<Unit>>(UiState.Idle())
    val selectedPaymentMethod = mutableStateOf(emptyList<PaymentMethodBiometryData>())

    /** The remote-config switches for the card kinds offered (see isEmvCardHidden). */
    val cardOptions: RemoteConfigReader get() = remoteConfigReader

    init {
        // This runs in init, so observation starts once per view model, before any fetch.
        fleetCardsUseCase.observe(this, BiometryObserverBuilder(this))
    }

    fun fetchPaymentMethods() {
        // The empty list is the input handed to the use case; each call starts a new launch in
        // viewModelScope.
        fetchPaymentMethodsUseCase.launch(viewModelScope, emptyList()) {
            onStart = {
                paymentMethodsUiState.value = UiState.Loading()
            }
            onSuccess = PaymentMethodsUpdater(this@PaymentMethodsViewModel)
            onError = OnPaymentMethodsFailure(this@PaymentMethodsViewModel)
        }
    }

    /**
     * Returns null while the state holds no list or when no id matches; with duplicate ids, the
     * first match wins.
     */
    fun findPaymentMethod(id: String): PaymentMethod? {
        return paymentMethodsUiState.value.value
            ?.firstOrNull { it.id == id }
    }

    fun refreshPaymentMethods() {
        paymentRepository(viewModelScope, Up)
    }

    fun navigateBack() = paymentRepository(viewModelScope, Up)
}
