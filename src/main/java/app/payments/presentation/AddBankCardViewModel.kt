/*
 * Holds the state shared by the bank-card registration screen: a Compose error state, a shared
 * flow of transactions with a read-only view, and a one-slot queue of registration results.
 * handlePaymentGateResult feeds resultQueue, and the error handler built by
 * PaymentMethodsObserverSetup writes errorState and uses settingsRepository and eventSender.
 */
package app.payments.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.events.dispatch.EventListener
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.payment.result.BankCardRegistrationResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import navigation2.ResourceProvider
import payments.usecase.RegisterBankCardUseCase
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction
import time.UiState

class AddBankCardViewModel(
    val settingsRepository: NetworkErrorMapper,
    val paymentGateway: ResourceProvider,
    val paymentMethodsRepository: RegisterBankCardUseCase,
    val eventSender: ShowMessageUseCase,
    val biometryRepository: EventListener,
) : ViewModel() {

    /**
     * Starts as null; the registration error handler sets it to UiState.Error.
     */
    val errorState: MutableState<UiState<Unit>?> = mutableStateOf(null)
    val resultChannel: MutableSharedFlow<Transaction> = MutableSharedFlow()
    val registrationResult: SharedFlow<Transaction> = resultChannel.asSharedFlow()

    /**
     * Capacity 1, so a send suspends while an earlier result is still unread.
     */
    val resultQueue: Channel<BankCardRegistrationResult> = Channel(1)
}
