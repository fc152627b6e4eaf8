/*
 * Renders a compact, clickable card for one scheduled rental car booking. BookingCompactListItem
 * turns the booking's start time into date and time strings, then hands only plain values to
 * BookingCompactListItemContent. That content row places a circular car image, an info column and
 * a chevron inside an OmniSection, which receives the click handler. The info column shows the
 * address only when it is not blank.
 */
package mobility.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import app.utils.formatDayMonth
import app.utils.formatTime
import app.rental.ScheduledRentalCarOverview
import app.ui.image.ImageView
import app.booking.components.BookingCompactDateRow
import ui.components.OmniSection
import se.q8.mobileapp.R

/**
 * Draws the car image over a filled circle whose diameter equals the box height. With the defaults
 * of 64x48 dp, the circle has a radius of 24 dp and is centred at (32, 24), so a full-width image
 * overhangs it by 8 dp on each side.
 */
@Composable
fun BookingCompactCarImage(
    imageUrl: String,
    width: Dp = 64.dp,
    height: Dp = 48.dp,
    backgroundColor: Color = OmniAppTheme.colors.primary4
) {
    Box(
        modifier = Modifier
            .size(width, height)
            .drawBehind {
                // The radius comes from the height alone, so the circle fits vertically but is
                // narrower than any box that is wider than it is tall.
                drawCircle(
                    color = backgroundColor,
                    radius = height.toPx() / 2
                )
            }
    ) {
        // The image is centred and given the full box width, but its height is capped at the box
        // height so it cannot grow the box vertically.
        ImageView(
            imageUrl,
            null,
            Modifier
                .align(Alignment.Center)
                .width(width)
                .heightIn(max = height)
        )
    }
}

/**
 * Compact list item composable for displaying active booking (scheduled rental car) information.
 *
 * Displays:
 * - Car image in a circle
 * - Car model (title)
 * - Date and time
 * - Address
 * - Chevron right indicator
 */
@Composable
fun BookingCompactListItem(
    overview: ScheduledRentalCarOverview,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Both values are keyed on startTime, so they are recomputed when it changes and restored
    // after recreation.
    val date = rememberSaveable(overview.startTime) { overview.startTime.formatDayMonth() }
    val time = rememberSaveable(overview.startTime) { overview.startTime.formatTime() }

    // The address comes from the rental location's display address, and the info column hides it
    // when it is blank.
    BookingCompactListItemContent(
        imageUrl = overview.imageUrl,
        carModel = overview.name,
        date = date,
        time = time,
        address = overview.rentalLocation.displayAddress,
        onClick = onClick,
        modifier = modifier
    )
}

/**
 * Composable for compact booking list item content
 */
@Composable
fun BookingCompactListItemContent(
    imageUrl: String,
    carModel: String,
    date: String,
    time: String,
    address: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier and onClick go to the enclosing section rather than to the row, so the
    // click target is the whole section.
    OmniSection(
        modifier = modifier,
        onClick = onClick
    ) {
        // Vertical centring keeps the fixed-height image and the chevron aligned with the info
        // column, whose height changes depending on whether the address is shown.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Car image
            BookingCompactCarImage(
                imageUrl = imageUrl
            )

            // This fixed gap separates the image from the text, which starts 20 dp after the image
            // box.
            Spacer(Modifier.width(20.dp))

            // Info column
            BookingCompactListItemInfo(
                carModel = carModel,
                date = date,
                time = time,
                address = address,
                modifier = Modifier.weight(1f)
            )

            // Chevron right icon
            Icon(
                painter = painterResource(R.drawable.ic_cheveron_right),
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp, end = 4.dp),
                tint = OmniAppTheme.colors.secondaryText
            )
        }
    }
}

/**
 * Composable for booking info column
 */
@Composable
fun BookingCompactListItemInfo(
    carModel: String,
    date: String,
    time: String,
    address: String,
    modifier: Modifier = Modifier
) {
    // The weight(1f) passed in by the content row lets this column fill whatever width is left
    // after the image, the spacer and the chevron with its padding.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Car model title
        Text(
            text = carModel,
            color = OmniAppTheme.colors.text,
            style = OmniAppTheme.typography.title
        )

        // Date and time
        BookingCompactDateRow(
            date = date,
            time = time,
            modifier = Modifier.padding(top = 4.dp, bottom = 2.dp)
        )

        // Address (if not blank)
        if (!address.isBlank()) {
            // isBlank also treats whitespace-only text as empty, so an address of "  " is skipped
            // and the column ends at the date row.
            Text(
                text = address,
                color = OmniAppTheme.colors.secondaryText,
                style = OmniAppTheme.typography.caption
            )
        }
    }
}
