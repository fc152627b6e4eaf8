/*
 * Shows one of five rental step screens, chosen by the current RentalStep, and animates the change
 * between them. Each screen gets the matching callback from the caller, fills the available size
 * and uses the same content padding. The caller owns the step: this composable never moves to
 * another step itself, it only reports each screen's result through the callbacks.
 */
package mobility.rent.singletons

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import carrental.stepper.CarRentalStep1
import carrental.stepper.CarRentalStep2
import carrental.stepper.CarRentalStep3
import carrental.stepper.CarRentalStep4
import carrental.stepper.CarRentalStep5
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import app.rental.RentalCalculation
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiText
import java.time.LocalDateTime

@Composable
fun ColumnScope.CarRentalStepper(
    step: RentalStep,
    onSearch: (from: RentalLocation, fromTime: LocalDateTime, toTime: LocalDateTime, submitButtonText: UiText) -> Unit,
    contentPadding: PaddingValues,
    onCarSelected: (car: RentalCar) -> Unit,
    onAddOnsChanged: (addOns: List<RentalAddOn>, calculation: RentalCalculation) -> Unit,
    onPaymentMethodSelected: (paymentMethod: PaymentMethod) -> Unit,
    onContinueClick: () -> Unit,
) {
    // AnimatedContent keeps the old step's content while the animation runs, so the branch is
    // chosen from currentStep, the state each piece of content was built for, and not from step.
    AnimatedContent(step) { currentStep ->
        // Steps follow the declaration order of RentalStep
        when (currentStep.ordinal) {
            // Ordinal 0 is the search screen, and its result goes straight to onSearch with the
            // pickup location, start and end times and submit button text.
            0 -> {
                CarRentalStep1(
                    onStepComplete = onSearch,
                    modifier = Modifier.fillMaxSize(),
                    values = contentPadding,
                )
            }

            // The car callback is passed by position, so it must stay the first parameter of
            // CarRentalStep2.
            1 -> {
                CarRentalStep2(
                    onCarSelected,
                    modifier = Modifier.fillMaxSize(),
                    values = contentPadding,
                )
            }

            2 -> {
                CarRentalStep3(
                    onStepComplete = onAddOnsChanged,
                    modifier = Modifier.fillMaxSize(),
                    values = contentPadding,
                )
            }

            3 -> {
                CarRentalStep4(
                    onStepComplete = onPaymentMethodSelected,
                    modifier = Modifier.fillMaxSize(),
                    values = contentPadding,
                )
            }

            // Ordinal 4 is the last one handled, so any later RentalStep constant shows empty
            // content; this screen takes the padding as padding rather than values.
            4 -> {
                CarRentalStep5(
                    onConfirmRental = onContinueClick,
                    modifier = Modifier.fillMaxSize(),
                    padding = contentPadding,
                )
            }

            else -> Unit
        }
    }
}
