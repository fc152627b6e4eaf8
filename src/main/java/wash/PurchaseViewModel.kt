/*
 * Holds the state for moving wash purchases from the legacy app to a licence plate;
 * transferPurchases validates the plate, then runs the transfer use case, whose callbacks
 * PaymentMethodsSetup installs on this view model.
 */
package wash

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import nav.destination.Up
import app.events.dispatch.EventListener
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.wash.LicensePlateState
import app.wash2.TransferWashProductsFromLegacyAppUseCase
import navigation2.ResourceProvider
import app.wash.WashProduct
import time.UiState

internal class PurchaseViewModel(
    resources: Resources,
    val accountRepository: NetworkErrorMapper,
    val stationRepository: ResourceProvider,
    val paymentRepository: TransferWashProductsFromLegacyAppUseCase,
    val washRepository: ShowMessageUseCase,
    val analytics: EventListener
) : ViewModel() {
    /**
     * Starts null, before any state has been set.
     */
    val selectedPaymentState: MutableState<UiState<List<WashProduct>>?> = mutableStateOf(null)

    val errorState = mutableStateOf<WashProduct?>(null)

    /**
     * Owns the entered licence plate and its validation, built from the given resources.
     */
    val licensePlateState = LicensePlateState(resources)

    /**
     * Transfers the washes bought in the legacy app to the entered licence plate; an invalid plate
     * shows its error and sends nothing.
     */
    fun transferPurchases() {
        if (!licensePlateState.validate()) return
        // The same argument object is handed to the setup, so the success handler receives the
        // plate that was sent.
        val arg = TransferWashProductsFromLegacyAppUseCase.Arg(licensePlateState.value)
        paymentRepository.execute(viewModelScope, arg, PaymentMethodsSetup(this, arg))
    }

    fun cancelMigration() {
        // Navigates up and leaves the flow without a transfer.
        stationRepository.launch(viewModelScope, Up)
    }
}
