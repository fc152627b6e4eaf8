/*
 * Keeps composable lambdas as fields of a singleton, so each one is created once and the same
 * instance is passed on every use. screenLambda wraps WashPurchaseStepper around stepperLambda,
 * which fills the step with fixed sample text and the no-op callbacks. nextButtonLambda supplies
 * the Next label that LicensePlateEntryStep puts on its button.
 */
package app.wash.purchase

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R

// Shared composable lambdas for the license plate step and its sample screen.
internal object LicensePlateEntryStepComposables {
    /**
     * The ColumnScope receiver is what allows Modifier.weight(1f), letting the step take the
     * stepper column's remaining height.
     */
    private val stepperLambda: @Composable ColumnScope.() -> Unit =
        @Composable {
            LicensePlateEntryStep(
                licensePlate = "ABC 12",
                onLicensePlateChange = EmptyStringConsumer,
                licensePlateError = "Invalid blah blah...",
                clearLicenseNumberError = EmptyClearErrorAction,
                onNextClick = EmptyNextClickAction,
                modifier = Modifier.weight(1f)
            )
        }

    val nextButtonLambda: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = stringResource(id = R.string.wash_setup_license_plate_button_next)
            )
        }

    /**
     * This passes null for onNextClick, so the only Next action here is the step's own button,
     * which is wired to EmptyNextClickAction.
     */
    val screenLambda: @Composable () -> Unit =
        @Composable {
            WashPurchaseStepper(
                stepHeader = "Licence Plate",
                headerHeight = 0.33f,
                onBackClick = EmptyStepAction,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp),
                onNextClick = null,
                content = stepperLambda
            )
        }
}
