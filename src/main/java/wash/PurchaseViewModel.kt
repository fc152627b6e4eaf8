package wash

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.events.dispatch.EventListener
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.wash.LicensePlateState
import app.wash2.TransferWashProductsFromLegacyAppUseCase
import navigation2.ResourceProvider
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class PurchaseViewModel(
    resources: Resources,
    val accountRepository: NetworkErrorMapper,
    val stationRepository: ResourceProvider,
    val paymentRepository: TransferWashProductsFromLegacyAppUseCase,
    val washRepository: ShowMessageUseCase,
    val analytics: EventListener
) : ViewModel() {
    /**
     * Null until a payment method has been chosen.
     */
    val selectedPaymentState: MutableState<PaymentMethod?> = mutableStateOf(null)

    /**
     * Holds a handler for a DialogBoxCoroutine; null means no error handler is pending.
     */
    val errorState = mutableStateOf<((DialogBoxCoroutine) -> Unit)?>(null)

    /**
     * Built once from resources when the view model is created.
     */
    val licensePlateState = LicensePlateState(resources)
}
