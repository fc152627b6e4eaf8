package se.q8.mobileapp.features.velmetro.presentation.options.stepper

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

/** The fuel options stepper's steps, in order; progress fills the stepper header's bar. */
enum class Step(val progress: Float) {
    PUMP_SELECTION(1f / 3),
    PAYMENT_SELECTION(2f / 3),
    CONFIRMATION(1f),
}

@Composable
fun Step.header(): String = stringResource(
    when (this) {
        Step.PUMP_SELECTION -> R.string.fuel_setup_pumps_title
        Step.PAYMENT_SELECTION -> R.string.fuel_setup_payment_method_title
        Step.CONFIRMATION -> R.string.fuel_setup_confirm_title
    }
)
