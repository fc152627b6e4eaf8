/*
 * Holds the state of a multi-step rental wizard: the current step, the choices made so far and the
 * result of the final booking request. Other callbacks write into these fields. For example, the
 * payment step stores the method and jumps to confirmation. Going back moves one step down the
 * RentalStep order, and leaving the first step passes Up to carRepository instead.
 */
package mobility.rent.singletons

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.dispatch.EventListener
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.rental.usecase.ScheduleCarRentalUseCase
import navigation2.ResourceProvider
import nav.destination.Up
import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import time.UiText
import time.UiState
import app.rental.RentalCalculation
import java.time.LocalDateTime
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar

class RentalWizardViewModel(
    val resources: NetworkErrorMapper,
    val carRepository: ResourceProvider,
    val carListState: ScheduleCarRentalUseCase,
    val paymentRepository: ShowMessageUseCase,
    val analytics: EventListener
) : ViewModel() {
    // ───────────────────────────────────────────
    // 🔧 State properties
    // ───────────────────────────────────────────
    val currentStep = mutableStateOf(RentalStep.LOCATION_SELECTION)
    val selectedCar = mutableStateOf<RentalCar?>(null)
    val selectedLocation = mutableStateOf<RentalLocation?>(null)
    val selectedStartTime = mutableStateOf<LocalDateTime?>(null)

    /**
     * The chosen end time.
     */
    val selectedCarDetails = mutableStateOf<LocalDateTime?>(null)

    /**
     * Starts as a compound text with no parts and a ": " separator.
     */
    val searchQuery = mutableStateOf<UiText>(UiText.Compound(*arrayOf<UiText>(), separator = ": "))

    val errorState = mutableStateOf<UiText?>(null)
    val selectedOption = mutableStateOf<List<RentalAddOn>>(emptyList())

    // extras
    val selectedExtras = mutableStateOf<RentalCalculation?>(null)
    val selectedPaymentMethod = mutableStateOf<PaymentMethod?>(null)

    // state for completion
    val pendingResult = mutableStateOf<UiState<Unit>?>(null)

    // ───────────────────────────────────────────
    // ⬅️ Navigation logic
    // ───────────────────────────────────────────

    fun onNextOrBack() {
        // On the first step, going back leaves the wizard by passing Up to carRepository. Any
        // other step moves to the previous constant by ordinal, so a step at ordinal 2 goes to the
        // one at ordinal 1.
        when (currentStep.value) {
            RentalStep.LOCATION_SELECTION -> {
                carRepository.invokeInScope(viewModelScope, Up)
            }

            else -> setStep(RentalStep.values()[currentStep.value.ordinal - 1])
        }
    }

    /**
     * No check is made on order, so any step can be set directly, as the payment callback does
     * with CONFIRMATION.
     */
    fun setStep(step: RentalStep) {
        currentStep.value = step
    }


}
