/*
 * Renders a design-time preview of the booking map section in pick-up mode, using the fixture
 * location and the current time.
 */
package app.booking.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import app.mobility.fixtures.*
import java.time.LocalDateTime

@Preview
@Composable
fun BookingPickUpPreview() {
    BookingMapSection(
        startDateTime = LocalDateTime.now(),
        rentalLocation = location1,
        type = BookingType.PICK_UP,
        onNavigateClick = {},
    )
}
