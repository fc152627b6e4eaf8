/*
 * Holds composable lambdas as single shared instances: a continue-button label and two fleet-card
 * bottom-sheet setups. Both sheets are built from the sample fleet card, with an empty biometry
 * flow, no-op callbacks and a plate pattern that accepts any text. The second sheet differs in
 * marking mileage and vehicle number as required and in turning biometry off.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.AppTypography.LocalTypography
import app.wash.LicensePlateState
import kotlinx.coroutines.flow.emptyFlow
import payments.usecase.SamplePaymentMethods
import se.q8.mobileapp.R

object FleetCardSheetSingletons {
    /**
     * Reads LocalTypography, so it must run inside a composition that provides it; the RowScope
     * receiver limits it to row-scoped content slots.
     */
    val continueButtonLambda: @Composable RowScope.() -> Unit = {
        val typography = LocalTypography.current
        Text(stringResource(R.string.payment_fleetcard_button_continue), style = typography.mediumParagraphBold)
    }
    /**
     * Biometry is on, but biometryData is empty, so no biometry values are ever emitted to the
     * sheet.
     */
    val paymentSheetLambda: @Composable () -> Unit = {
        FleetCardPaymentBottomSheetContent(
            card = SamplePaymentMethods.sampleFleetCard,
            isBiometryEnabled = true,
            biometryData = emptyFlow(),
            onToggleBiometry = NoOpBooleanCallback,
            onContinue = NoOpStringCallback,
            onCloseClick = NoOpUnitCallback,
            vehicleNumber = LicensePlateState(Regex(".*")),
            modifier = Modifier.fillMaxSize(),
        )
    }
    /**
     * Copies the sample card with both extra inputs required, so the sheet shows its
     * required-field path without biometry.
     */
    val fleetCardSheetLambda: @Composable () -> Unit = {
        FleetCardPaymentBottomSheetContent(
            card = SamplePaymentMethods.sampleFleetCard.copy(
                isMileageRequired = true,
                isVehicleNumberRequired = true,
            ),
            isBiometryEnabled = false,
            biometryData = emptyFlow(),
            onToggleBiometry = NoOpBooleanCallback2,
            onContinue = NoOpParamsCallback,
            onCloseClick = NoOpAction,
            vehicleNumber = LicensePlateState(Regex(".*")),
            modifier = Modifier.fillMaxSize(),
        )
    }
}
