/*
 * Renders the body of the current options step by switching on the step's ordinal and building
 * that step's composable from view model state. Each branch creates fresh callback objects bound
 * to the same view model, so selections and actions go back into it. Each branch also gets its own
 * scroll state from the caller: a grid state for pumps, a list state for payment methods and a
 * scroll state for confirmation.
 */
package app.velmetro.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import velmetro.presentation.VelmetroViewModel
import se.q8.mobileapp.features.velmetro.domain.model.Pump
import se.q8.mobileapp.features.velmetro.domain.model.ReservationFee
import se.q8.mobileapp.features.velmetro.presentation.options.stepper.Step
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState

@Composable
fun AnimatedContentScope.VelmetroOptionsContent(
    viewModel: VelmetroViewModel,
    scope: ColumnScope,
    gridState: LazyGridState,
    listState: LazyListState,
    scrollState: ScrollState,
    context: Context,
    currentStep: Step,
) {
    // Step order: pump selection, payment method selection, confirmation
    when (currentStep.ordinal) {
        // An ordinal above 2 falls to the empty else branch and renders nothing.
        0 -> {
            val pumpsState = viewModel.availablePumps
            val pump: Pump? = viewModel.selectedPump
            // weight(1f, false) lets the step take at most the column's leftover height without
            // being stretched to fill it. weight is only reachable inside the ColumnScope, hence
            // with(scope).
            val modifier: Modifier = with(scope) { Modifier.weight(1.0f, false) }.fillMaxWidth()
            Step1(pumpsState, pump, gridState, PumpSelectRef(viewModel), modifier)
        }
        1 -> {
            val paymentMethodsState = viewModel.availablePaymentMethods
            val modifier: Modifier = with(scope) { Modifier.weight(1.0f, false) }.fillMaxWidth()
            Step2(paymentMethodsState, listState, PaymentMethodSelectRef(viewModel), modifier)
        }
        2 -> {
            // Only this step adds verticalScroll, because the first two steps receive lazy grid
            // and list states instead.
            val modifier: Modifier = with(scope) { Modifier.weight(1.0f, false) }.fillMaxWidth().verticalScroll(scrollState)
            val pump: Pump? = viewModel.selectedPump
            val reservationFee: ReservationFee? = viewModel.reservationFee
            val paymentMethod: PaymentMethod? = viewModel.selectedPaymentMethod
            Step3(pump, reservationFee, paymentMethod, ChangePaymentMethodSheetRef(viewModel), ChangePumpSheetRef(viewModel), PrepareToFuelRef(viewModel), OpenSetupLinkAction(viewModel, context), modifier)
        }
        else -> {}
    }
}
