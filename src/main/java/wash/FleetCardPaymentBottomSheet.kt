/*
 * Composable sheet for paying the selected wash product with a fleet card, using the WashViewModel
 * tied to the given back stack entry. An effect may run a biometric prompt and, on success, emit
 * the matching biometry data into a shared flow passed to the content. The content's callbacks
 * toggle biometry, close the sheet, or build a purchase request that goes to the view model's
 * checkout use case, with an EntryPointConfigurator to handle the result.
 */
package wash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import biometric.BiometricResult
import biometry.rememberBiometricPromptState
import app.navigation2.EntryPointEffect
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.androidx.compose.navigation.koinNavViewModel
import app.model.card.PaymentMethodBiometryData
import app.payments.presentation.FleetCardPaymentBottomSheetContent
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiText
import timber.log.Timber
import app.wash.LicensePlateState
import app.wash.rememberLicensePlate
import app.wash2.PurchaseWashProductWithFleetCardUseCase

/**
 * The view model defaults to one resolved by Koin with the back stack entry as store owner, so it
 * outlives this composable.
 */
@Composable
fun FleetCardPaymentBottomSheet(
    modifier: Modifier = Modifier,
    navBackStackEntry: NavBackStackEntry,
    viewModel: WashViewModel = koinNavViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // Seeded with the view model's current plate input, which the purchase request also reads
    // separately.
    val licensePlateState = rememberLicensePlate(viewModel.licensePlateInput.value)
    val biometricPromptState = rememberBiometricPromptState()
    // Emits the payment method once the biometric prompt has succeeded
    val biometricPaymentFlow = remember { MutableSharedFlow<PaymentMethodBiometryData>() }
    // Captured at composition and used by the effect, while the callbacks below re-read the view
    // model at call time.
    val selectedPaymentMethod = viewModel.selectedPaymentMethod
    // Starts true only if a stored biometry entry matches the selected card. Changing either key
    // re-creates the value, which otherwise survives recreation.
    val biometryEnabled = rememberSaveable(viewModel.selectedPaymentMethod, viewModel.paymentMethodsState.value) {
        mutableStateOf(viewModel.paymentMethodsState.value.any { it.cardId == viewModel.selectedPaymentMethod?.id })
    }

    // Asks for biometric confirmation when the selected payment method supports it
    EntryPointEffect {
        if (!biometricPromptState.isAvailable()) {
            return@EntryPointEffect
        }
        // With no matching biometry entry, no prompt is shown.
        val paymentMethodItem = viewModel.paymentMethodsState.value.firstOrNull {
            it.cardId == selectedPaymentMethod?.id
        } ?: return@EntryPointEffect
        val result = biometricPromptState.authenticate(
            UiText.Dynamic(R.string.biometry_pay_title),
            UiText.Dynamic(R.string.biometry_pay_subtitle),
            UiText.Dynamic(R.string.biometry_button_cancel),
        )
        Timber.i("Biometric prompt result for wash purchase is: %s", result)
        if (result == BiometricResult.Success) {
            // The flow has no replay or buffer, so if nothing is collecting, the value is lost.
            biometricPaymentFlow.emit(paymentMethodItem)
        }
    }

    FleetCardPaymentBottomSheetContent(
        selectedPaymentMethod as? PaymentMethod.FleetCard,
        biometryEnabled.value,
        biometricPaymentFlow,
        { enabled: Boolean ->
            biometryEnabled.value = enabled
            // Turning biometry off re-selects the current fleet card with false, while turning it
            // on only changes local state.
            if (!enabled) {
                val fleetCard = viewModel.selectedPaymentMethod as? PaymentMethod.FleetCard
                if (fleetCard != null) {
                    viewModel.selectFleetCard(fleetCard, false)
                }
            }
        },
        { pin: String, newVehicleNumber: LicensePlateState, drivingLicense: String, number: Long? ->
            viewModel.closeBottomSheet(false)
            val vehicleNumber = newVehicleNumber.value
            // Read at submit time, so toggles made after submitting don't change whether the sheet
            // closes after purchase.
            val closeSheetAfterPurchase = biometryEnabled.value
            val selectedProduct = viewModel.selectedProduct
            // The sheet is already closed here, so a missing product or fleet card only logs and
            // abandons the purchase.
            if (selectedProduct == null) {
                Timber.wtf("Selected product is null! Cannot proceed with wash purchase!")
            } else {
                val fleetCard = viewModel.selectedPaymentMethod as? PaymentMethod.FleetCard
                if (fleetCard == null) {
                    Timber.wtf("Selected payment method is null! Cannot proceed with wash purchase!")
                } else {
                    // The entered PIN goes into a copy of the card, leaving the view model's
                    // selected card without it.
                    val purchaseRequest = PurchaseWashProductWithFleetCardUseCase.Arg(
                        selectedProduct,
                        fleetCard.copy(pin = pin),
                        vehicleNumber,
                        viewModel.licensePlateInput.value,
                        drivingLicense,
                        number,
                    )
                    // Runs in viewModelScope, so the purchase continues after this sheet leaves
                    // composition.
                    viewModel.checkoutUseCase.execute(
                        viewModel.viewModelScope,
                        purchaseRequest,
                        EntryPointConfigurator(viewModel, purchaseRequest, closeSheetAfterPurchase),
                    )
                }
            }
        },
        viewModel::closeBottomSheet,
        licensePlateState,
        modifier,
        biometricPromptState,
    )
}
