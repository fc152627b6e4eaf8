/*
 * Holds composable lambdas as values on a single object, so each is created once and reused. They
 * are a details-button label and three previews: two of ActiveBookingCompactSection that differ
 * only in two boolean arguments, and one of ActiveBookingCompactSectionActions.
 */
package activebooking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.mobility.fixtures.*
import app.theme.AppTypography
import app.theme.CompositionLocals.LocalColors
import java.time.LocalDateTime
import se.q8.mobileapp.R

internal object ComposableSingletons {
    /**
     * Colour and typography come from composition locals, read each time the text composes.
     */
    val detailsButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.mobility_bookings_list_item_active_button_details),
            color = LocalColors.current.text,
            style = AppTypography.current.mediumParagraph
        )
    }

    /**
     * Both date-time arguments call LocalDateTime.now() on each composition, so they hold the same
     * instant and the preview changes between runs.
     */
    val previewUnselectedLambda: @Composable () -> Unit = {
        val car = rentalCar1
        ActiveBookingCompactSection(
            car.name,
            car.imageUrl,
            "ASD 123",
            LocalDateTime.now(),
            LocalDateTime.now(),
            "2h 5m",
            false,
            false,
            {},
            {}
        )
    }

    val previewSelectedLambda: @Composable () -> Unit = {
        val car = rentalCar1
        ActiveBookingCompactSection(
            car.name,
            car.imageUrl,
            "ASD 123",
            LocalDateTime.now(),
            LocalDateTime.now(),
            "2h 5m",
            true,
            true,
            {},
            {}
        )
    }

    val switchPreviewLambda: @Composable () -> Unit = {
        ActiveBookingCompactSectionActions(
            true,
            {},
            {}
        )
    }
}
