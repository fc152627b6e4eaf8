/*
 * Shows the fleet card payment sheet for a pump and connects it to a VelmetroViewModel tied to the
 * navigation back stack entry. When the sheet is entered and a pending card matches the selected
 * method, a biometric prompt may run. On success, that card's biometry data is emitted into a
 * shared flow passed to the content. The continue callback closes the sheet, checks the pump,
 * station and card in turn, then launches the session start with the entered details.
 */
package app.velmetro.pumps

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.velmetro.usecase.StartVelmetroUseCase
import timber.log.Timber
import app.model.card.PaymentMethodBiometryData
import app.navigation2.EntryPointEffect
import app.payments.presentation.FleetCardPaymentBottomSheetContent
import app.wash.LicensePlateState
import app.wash.rememberLicensePlate
import biometric.BiometricResult
import biometry.rememberBiometricPromptState
import velmetro.presentation.ConfigureSessionBlock
import velmetro.presentation.VelmetroViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.velmetro.domain.model.Pump
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod.FleetCard
import se.q8.mobileapp.features.stations.domain.model.Station
import time.UiText

/**
 * The default view model comes from navBackStackEntry's store, so it outlives this composable
 * while that entry stays on the back stack.
 */
@Composable
fun FleetCardPaymentBottomSheet(
    modifier: Modifier = Modifier,
    navBackStackEntry: NavBackStackEntry,
    viewModel: VelmetroViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    val licensePlate = rememberLicensePlate()
    val authenticationState = rememberBiometricPromptState()
    // Remembered so recompositions keep one flow. With no replay, an emit while nothing is
    // collecting does not wait and the value is dropped.
    val biometricAuthorizationResult = remember { MutableSharedFlow<PaymentMethodBiometryData>() }
    val selectedPaymentMethod = viewModel.selectedPaymentMethod
    // Both keys reset the saved toggle: a new selected method or pending list recomputes it and
    // discards what the user switched. For example, pending card ids [7] with selected id 7 gives
    // true.
    var showSheet by rememberSaveable(
        viewModel.selectedPaymentMethod, viewModel.pendingStatus.value
    )
    {
        mutableStateOf(
            // Whether biometry data is stored for the selected card.
            viewModel.pendingStatus.value.any { it.cardId == viewModel.selectedPaymentMethod?.id }
        )
    }
    // Null when the selected method is not a FleetCard; the content then receives no card.
    val fleetCard = viewModel.selectedPaymentMethod as? FleetCard

    // Asks for biometric confirmation when a pending card matches the selected payment method
    EntryPointEffect {
        // Without available biometry the effect ends silently and nothing is emitted.
        if (!authenticationState.isAvailable()) return@EntryPointEffect
        // Compares against the method read at composition time, while pendingStatus is read fresh
        // here.
        val targetCard = viewModel.pendingStatus.value.firstOrNull {
            it.cardId == selectedPaymentMethod?.id
        } ?: return@EntryPointEffect

        authenticationState.authenticate(
            title = UiText.Dynamic(R.string.biometry_pay_title),
            subtitle = UiText.Dynamic(R.string.biometry_pay_subtitle),
            negativeButtonText = UiText.Dynamic(R.string.biometry_button_cancel)
        )
            .let {
                Timber.i("Biometric prompt result for fuel purchase is: %s", it)
                // Only Success forwards the card; any other result is just logged.
                if (it == BiometricResult.Success) {
                    biometricAuthorizationResult.emit(targetCard)
                }
            }
    }


    FleetCardPaymentBottomSheetContent(
        card = fleetCard,
        isBiometryEnabled = showSheet,
        biometryData = biometricAuthorizationResult,
        onToggleBiometry = { newValue: Boolean ->
            showSheet = newValue
            if (!newValue) {
                (viewModel.selectedPaymentMethod as? FleetCard)?.let {
                    // Switching off unregisters the card with false; switching on only flips the
                    // local toggle.
                    viewModel.registerFleetCard(it,false)
                }
            }
        },
        onContinue = { pin: String, vehicleNumber: LicensePlateState, drivingLicense: String, odometer: Long? ->

            viewModel.closeBottomSheet()
            val vehicleNumberText = vehicleNumber.value
            val local = showSheet
            val pump: Pump? = viewModel.selectedPump
            val station: Station? = viewModel.selectedStation
            val fleetcard = viewModel.selectedPaymentMethod as? FleetCard

            if (pump == null) {
                // The checks run pump, station, card; the first missing one is logged and no
                // session starts, though the sheet is already closed.
                Timber.wtf("Selected pump is null! Cannot prepare to fuel!")
            } else if (station == null) {
                Timber.wtf("Selected station is null! Cannot prepare to fuel!")
            } else if (fleetcard == null) {
                Timber.wtf("Selected payment method is null! Cannot prepare to fuel!")
            } else {
                // The card is copied with the entered PIN, and the driving license goes into the
                // params' pin field. ConfigureSessionBlock gets the toggle value captured at tap
                // time. It launches in viewModelScope, so it continues after the sheet leaves
                // composition.
                StartVelmetroUseCase.StartVelmetroParams(
                    station = station,
                    pump = pump,
                    fleetCard = fleetcard.copy(
                        pin = pin
                    ),
                    pin = drivingLicense,
                    registrationNumber = vehicleNumberText,
                    odometerKm = odometer
                ).also { params ->
                    viewModel.sessionUpdateUseCase.launch(
                        viewModel.viewModelScope,
                        params,
                        ConfigureSessionBlock(viewModel, params, local)
                    )
                }
            }
        },
        onCloseClick = viewModel::closeBottomSheet,
        vehicleNumber = licensePlate,
        modifier = modifier,
        biometricPromptState = authenticationState
    )
}
