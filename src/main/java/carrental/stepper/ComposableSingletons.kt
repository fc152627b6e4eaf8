package carrental.stepper

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.AppTypography
import se.q8.mobileapp.R
import app.mobility.fixtures.*
import time.UiText
import java.time.LocalDateTime

/**
 * Composable lambdas of the car rental step 3 screen, held as singletons.
 */
public object ComposableSingletons {

    /**
     * Label of the payment button.
     */
    public val paymentButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.mobility_setup_details_button_payment),
            style = AppTypography.current.mediumParagraphBold
        )
    }

    /**
     * Sample content for the car rental step 3 screen.
     */
    public val carRentalStepContent: @Composable (() -> Unit) = {
        CarRentalStep3Content(
            addOns = selectableRentalAddOns,
            car = rentalCar1,
            startTime = LocalDateTime.now(),
            endTime = LocalDateTime.now(),
            duration = UiText.Plain("8 days"),
            address = location1.displayAddress,
            onNextStep = NoOpCallback2,
            onNavigateClick = EmptyCallback,
            onReadMoreClick = NoOpStringConsumer,
            onTermsClick = EmptyStringHandler.instance,
            rentalCost = { DefaultStateProvider.instance() as app.rental.RentalCalculation },
            isVerified = false
        )
    }
}
