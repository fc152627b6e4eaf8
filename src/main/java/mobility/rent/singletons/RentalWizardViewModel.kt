package mobility.rent.singletons

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.dispatch.EventListener
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.rental.usecase.ScheduleRentalUseCase
import navigation2.ResourceProvider
import nav.destination.Up
import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import time.UiText
import time.UiState

class RentalWizardViewModel(
    val resources: NetworkErrorMapper,
    val carRepository: ResourceProvider,
    val carListState: ScheduleRentalUseCase,
    val paymentRepository: ShowMessageUseCase,
    val analytics: EventListener
) : ViewModel() {
    // ───────────────────────────────────────────
    // 🔧 State properties
    // ───────────────────────────────────────────
    val currentStep = mutableStateOf(RentalStep.LOCATION_SELECTION)
    val selectedCar = mutableStateOf<CarEntity?>(null)
    val selectedLocation = mutableStateOf<RentalLocation?>(null)
    val selectedCarDetails = mutableStateOf<CarEntity?>(null)

    /**
     * Starts as a joined text with no parts, so nothing is joined by the ": " separator yet.
     */
    val searchQuery = mutableStateOf<UiText>(UiText.Compound(*arrayOf<UiText>(), separator = ": "))

    val errorState = mutableStateOf<UiText?>(null)
    val selectedOption = mutableStateOf<List<CarRentalStep3Options>>(emptyList())

    // extras
    val selectedExtras = mutableStateOf<CarRentalStep3Options?>(null)
    val selectedPaymentMethod = mutableStateOf<PaymentMethod?>(null)

    // state for completion
    val pendingResult = mutableStateOf<UiState<*>?>(null)

    // ───────────────────────────────────────────
    // ⬅️ Navigation logic
    // ───────────────────────────────────────────

    fun onNextOrBack() {
        // Back from the first step leaves the wizard by navigating Up. From later steps it moves
        // to the previous RentalStep entry, so the enum's declaration order must match the wizard
        // order.
        when (currentStep.value) {
            RentalStep.LOCATION_SELECTION -> {
                carRepository.invokeInScope(viewModelScope, Up)
            }

            else -> setStep(RentalStep.values()[currentStep.value.ordinal - 1])
        }
    }

    /**
     * Sets the step with no checks, so callers can jump ahead, as Step4CompleteRef does to
     * CONFIRMATION.
     */
    fun setStep(step: RentalStep) {
        currentStep.value = step
    }


}
