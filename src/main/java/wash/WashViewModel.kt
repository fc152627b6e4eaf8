package wash

import android.content.res.Resources
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.card.PaymentMethodBiometryData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber
import app.notifications.messages.ShowMessageUseCase
import navigation.GoBackAction
import payments.usecase.FilterPaymentMethodsUseCase
import paymentmethods.NavigationHandler
import payments.usecase.UpdatePaymentMethodBiometryDataUseCase
import payment.errors.PaymentErrorMapper
import navigation2.ResourceProvider
import routes.PaymentRoutes
import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.wash.domain.model.purchase.stepper.Step
import app.network.errors.NetworkErrorMapper
import app.events.dispatch.EventListener
import time.UiState
import time.UiText
import app.usecase.UseCase
import app.wash2.PurchaseWashProductWithFleetCardUseCase
import app.wash2.WashPaymentUseCase
import app.wash2.WashPurchaseUseCase
import app.wash.LicensePlateState
import app.wash.WashProduct2

/**
 * Drives the wash purchase steps; each piece of flow state is Compose state so the screens
 * recompose on change.
 */
class WashViewModel
constructor(
    resources: Resources,
    val sessionRepository: NetworkErrorMapper,
    val paymentRepository: PaymentErrorMapper,
    val paymentMethodsUseCase: FilterPaymentMethodsUseCase,
    val cancelSubscriptionUseCase: WashPaymentUseCase,
    val checkoutUseCase: PurchaseWashProductWithFleetCardUseCase,
    val paymentDetailsUseCase: ResourceProvider,
    val vehicleRepository: ShowMessageUseCase,
    val purchaseUseCase: WashPurchaseUseCase,
    resourceProvider: NavigationHandler,
    val fleetCardUseCase: UpdatePaymentMethodBiometryDataUseCase,
    val eventTracker: EventListener
) : ViewModel() {
    // These getters read the backing state, so reading them during composition subscribes to it.
    val step
        get() = stepState.value

    val selectedProduct
        get() = selectedProductState.value

    val selectedPaymentMethod
        get() = selectedPaymentMethodState.value

    val stepState = mutableStateOf(Step.LICENSE_PLATE)

    val productsState = mutableStateOf<UiState<List<WashProduct2>>?>(null)

    val selectedPaymentMethodState = mutableStateOf<PaymentMethod?>(null)

    val paymentMethodsState = mutableStateOf<List<PaymentMethod>>(emptyList())

    val offersState = mutableStateOf<UiState<List<WashOffer>>?>(null)

    val purchaseState = mutableStateOf<UiState<WashReceipt>?>(null)

    val selectedProductState = mutableStateOf<WashProduct2?>(null)

    val confirmationState =
        mutableStateOf<UiState<WashProductReceipt>?>(null)

    val licensePlateInput = LicensePlateState(resources)

    // No replay and no buffer: emit suspends until collectors take the value, and a value emitted
    // with no collector is dropped.
    val purchaseChannel = MutableSharedFlow<PurchaseWashPopup?>()
    val purchaseFlow = purchaseChannel.asSharedFlow()

    // Capacity 1 holds one unconsumed action; a further send suspends until it is received.
    val actionChannel = Channel<PurchaseWashAction?>(1)

    // Moves one step back; on the first step the whole flow is reset.
    fun navigateBack() {
        // Branches on ordinal, so reordering Step constants changes the back target; ordinals
        // above 2 do nothing.
        when (step.ordinal) {
            0 -> resetFlow()
            1 -> stepState.value = Step.LICENSE_PLATE
            2 -> stepState.value = Step.PAYMENT_SELECTION
        }
    }

    fun resetFlow() {
        stepState.value = Step.LICENSE_PLATE

        // Both the text and its message state are cleared so a restarted flow shows no stale plate
        // or error.
        licensePlateInput.setText("")
        licensePlateInput.state.value =
            UiText.Plain("")

        UseCase.invokeInScope(paymentDetailsUseCase, viewModelScope, GoBackAction)
    }

    fun selectPaymentMethod(
        paymentMethod: PaymentMethod,
        fromSelection: Boolean
    ) {
        // NewCard only navigates to the payment methods route; the selection and step stay
        // unchanged.
        when (paymentMethod) {
            PaymentMethod.NewCard -> {
                UseCase.invokeInScope(
                    paymentDetailsUseCase,
                    viewModelScope,
                    PaymentRoutes.PaymentMethodsRoute(0)
                )
            }

            else -> {
                selectedPaymentMethodState.value = paymentMethod

                stepState.value = Step.CONFIRMATION

                // A pick from the selection sheet does not prepare the purchase here;
                // dismissPayment below closes the sheet without doing so.
                if (!fromSelection) {
                    preparePurchase()
                }
            }
        }

        // This also runs for NewCard, so a selection-sheet tap always ends with a GoBackAction.
        if (fromSelection) {
            dismissPayment(navigateToAddNewCard = false)
        }
    }

    /**
     * Stores the biometry data of the given fleet card; the PIN is only sent when [pin] is set.
     */
    fun selectFleetCard(
        fleetCard: PaymentMethod.FleetCard,
        pin: Boolean
    ) {
        val biometryData =
            if (pin) {
                PaymentMethodBiometryData(
                    paymentMethodId = fleetCard.id,
                    plainPinCode = fleetCard.pin
                )
            } else {
                PaymentMethodBiometryData(
                    paymentMethodId = fleetCard.id,
                    plainPinCode = ""
                )
            }

        fleetCardUseCase.execute(
            scope = viewModelScope,
            args = biometryData,
            block = FleetCardPurchaseConfigurer(biometryData)
        )
    }

    // Always goes back first; the purchase is prepared only when navigateToAddNewCard is true.
    fun dismissPayment(navigateToAddNewCard: Boolean) {
        UseCase.invokeInScope(paymentDetailsUseCase, viewModelScope, GoBackAction)
        if (navigateToAddNewCard) {
            preparePurchase()
        }
    }

    init {
        resourceProvider.attach(
            scope = this@WashViewModel,
            block =
            NavigationCallback(this@WashViewModel)
        )
    }

    // Only these two status codes get a specific message; any other code, or a null response,
    // yields null.
    private fun errorMessageFor(response: ErrorResponse?): UiText.Dynamic? =
        when (response?.statusCode) {
            171 -> {
                UiText.Dynamic(
                    R.string.wash_setup_confirm_error_duplicate,
                    arrayOf()
                )
            }

            136 -> {
                UiText.Dynamic(
                    R.string.payment_methods_error_card_expired,
                    arrayOf()
                )
            }

            else -> null
        }

    fun fetchAvailablePaymentMethods() {
        Timber.d("fetchAvailablePaymentMethods(): called")
        // Results arrive through the handlers set by PaymentSetupConfigurer, not as a return
        // value.
        paymentMethodsUseCase.execute(
            scope = viewModelScope,
            args = emptyList(),
            block = PaymentSetupConfigurer(this)
        )
    }

    fun preparePurchase() {
        // Copied to a local because a property with a custom getter cannot be smart-cast after the
        // null check.
        val selectedProduct = selectedProduct
        if (selectedProduct == null) {
            Timber.w("Called preparePurchase without any product selected!")
            return
        }

        // The plate text is read at call time, so edits made after this call are not sent.
        val registrationNumber = licensePlateInput.text()
        val stationId = selectedProduct.stationId
        val productId = selectedProduct.id
        purchaseUseCase.execute(
            scope = viewModelScope,
            args = WashPurchaseUseCase.PurchaseRequest(
                registrationNumber,
                stationId,
                productId
            ),
            block = {
                onStart = PurchaseStartHandler(this@WashViewModel)
                onSuccess = PurchaseSuccessHandler(this@WashViewModel)
                onError = PurchaseErrorHandler(this@WashViewModel)
            }
        )
    }

    // Static bridges let the handler classes set offers and reach the private errorMessageFor.
    companion object {
        @JvmStatic
        fun setOffers(
            viewModel: WashViewModel,
            state: UiState<List<WashOffer>>?
        ) {
            viewModel.offersState.value = state
        }

        @JvmStatic
        fun errorMapping(
            viewModel: WashViewModel,
            response: ErrorResponse?
        ): UiText.Dynamic? = viewModel.errorMessageFor(response = response)
    }
}
