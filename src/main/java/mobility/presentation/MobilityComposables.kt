/*
 * Holds two composable lambdas, each built once through composableLambdaInstance with a fixed
 * integer key, so every caller shares the same instance. The cancel label takes its text from a
 * string resource and its style from the app's composition locals. The booking details lambda
 * renders the fixture rental details in a Content state, filling the whole available space.
 */
package mobility.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import app.mobility.fixtures.*
import app.theme.AppTypography
import app.theme.CompositionLocals
import time.UiState

/**
 * Shared composable components for Mobility module.
 */
object MobilityComposables {
    
    /**
     * Cancel button content lambda.
     */
    val cancelButtonContent: ComposableLambda =
        composableLambdaInstance(-454683026, false) @Composable { _: RowScope ->
            val name = stringResource(R.string.mobility_details_upcoming_button_cancel)
            // Typography and colour are read from composition locals, so the label follows
            // whatever theme the caller provides rather than fixed values.
            val medium = AppTypography.LocalTypography.current.mediumParagraphBold
            val color = CompositionLocals.LocalColors.current.text
            Text(text = name, color = color, style = medium)
        }
    
    /**
     * Booking details content lambda with sample data.
     */
    val bookingDetailsContent: ComposableLambda =
        composableLambdaInstance(-867232933, false) @Composable {
            // Sample booking data with empty callbacks, so nothing reacts to location, cancel,
            // link or back taps.
            BookingDetailsContent(
                state = UiState.Content(rentalDetails),
                onOpenInMapsClick = NoOpLocationAction,
                onCancelBookingClick = EmptyUnitAction2,
                openExternalUrl = IgnoreStringCallback,
                onBackClick = EmptyUnitAction22,
                modifier = Modifier.fillMaxSize()
            )
        }
}
