/*
 * Holds the payment-method list for the mobility payment screen as Compose state and routes the
 * user's pick. Construction subscribes to the payment gate flow with a restart action bound to
 * this view model. loadPaymentMethods runs the filter use case in viewModelScope, handing it
 * start, success and error handlers that each hold this view model. selectPaymentMethod either
 * passes the chosen method on or opens the add-card route.
 */
package mobility.rent.singletons

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.errors.NetworkErrorMapper
import app.payments.presentation.PaymentRoute
import app.event.CardEntrySource
import navigation2.ResourceProvider
import time.UiState
import payments.usecase.FilterPaymentMethodsUseCase
import payments.usecase.PaymentGateFlowUseCase
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

public class PaymentViewModel(
  val paymentRepository: NetworkErrorMapper,
  private val paymentLauncher: FilterPaymentMethodsUseCase,
  val paymentHandler: ResourceProvider,
  paymentGateFlow: PaymentGateFlowUseCase,
) : ViewModel() {
  /**
   * Starts as null, before any load has reported.
   */
  public val paymentState: MutableState<UiState<List<PaymentMethod>>?> = mutableStateOf(null)

  init {
    paymentGateFlow.observe(this, MobilityRestartAction(this))
  }

  public fun loadPaymentMethods() {
    val types = listOf(PaymentMethod.FleetCard::class, PaymentMethod.ApplePay::class)
    paymentLauncher.execute(viewModelScope, types) {
      onStart = PaymentMethodsLoadingState(this@PaymentViewModel)
      onSuccess = PaymentMethodsMapper(this@PaymentViewModel)
      onError = PaymentMethodsErrorHandler(this@PaymentViewModel)
    }
  }

  public fun selectPaymentMethod(onComplete: (PaymentMethod) -> Unit, paymentMethod: PaymentMethod) {
    // NewCard is never passed to onComplete; instead it navigates to add-card with the
    // session-flow entry source.
    if (paymentMethod != PaymentMethod.NewCard) {
      onComplete(paymentMethod)
    } else {
      paymentHandler.invokeInScope(viewModelScope, PaymentRoute.AddCardTypeRoute (CardEntrySource.EntrySource.SESSION_FLOW))
    }
  }
}
