/*
 * Renders a rental-car booking card with the car's name, details text and image, followed by a
 * timeline of the booking period. BookingWithTimelineSection passes start, end and duration down
 * to BookingTimeline. BookingTimeline formats each LocalDateTime into a time string and a long
 * date string, then hands them to a time row and a date row stacked one above the other. The time
 * row places the duration graphic between the two times, and that graphic stretches to fill
 * whatever width the times leave free.
 */
package app.booking.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import app.ui.image.ImageView
import app.utils.formatLongDate
import app.utils.formatTime
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCarDetails
import time.displayValue
import ui.components.OmniSection
import java.time.LocalDateTime

/**
 * Start time sits at the left edge and end time at the right edge. The duration graphic is the
 * only weighted child, so it takes all remaining width between them.
 */
@Composable
fun BookingTimelineTimeRow(
    startTime: String,
    endTime: String,
    duration: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = startTime,
            color = OmniAppTheme.colors.text,
            style = OmniAppTheme.typography.body,
        )
        // The 16dp horizontal padding keeps the arrow ends from touching the time texts on either
        // side.
        BookingTimelineDuration(
            duration,
            Modifier
                .padding(horizontal = 16.dp)
                .weight(1f),
        )
        Text(
            text = endTime,
            color = OmniAppTheme.colors.text,
            style = OmniAppTheme.typography.body,
        )
    }
}

/**
 * Puts the start date at the left edge and the end date at the right edge, so each date sits under
 * the matching end of the time row above.
 */
@Composable
fun BookingTimelineDateRow(
    startDate: String,
    endDate: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = startDate,
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.caption,
        )
        // The weighted spacer absorbs all free width, which pushes the end date to the far right.
        Spacer(Modifier.weight(1f))
        Text(
            text = endDate,
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.caption,
        )
    }
}

@Composable
fun BookingTimeline(
    start: LocalDateTime,
    end: LocalDateTime,
    duration: String,
    modifier: Modifier = Modifier,
) {
    // Formatted values survive recreation and are recomputed only when their date changes.
    val startTime by rememberSaveable(start) { mutableStateOf(start.formatTime()) }
    // Keyed on start, like the start time above, so a new start value recomputes both strings.
    val startDate by rememberSaveable(start) { mutableStateOf(start.formatLongDate()) }
    // End values are keyed on end alone, so a change to start does not reformat them.
    val endTime by rememberSaveable(end) { mutableStateOf(end.formatTime()) }
    val endDate by rememberSaveable(end) { mutableStateOf(end.formatLongDate()) }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
    ) {
        // Times go first, then a 4dp gap, then the dates below them.
        BookingTimelineTimeRow(startTime, endTime, duration)
        Spacer(Modifier.height(4.dp))
        BookingTimelineDateRow(startDate, endDate)
    }
}

/**
 * Box draws its children in order: the divider line, the arrow tail and head at the two ends, then
 * the duration pill last so it covers the middle of the line. The TopStart default has no effect
 * because every child sets its own align.
 */
@Composable
fun BookingTimelineDuration(
    duration: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The 1dp inset at each end keeps the line from running past the arrow images.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(start = 1.dp, end = 1.dp),
            color = OmniAppTheme.colors.divider,
            thickness = 1.dp,
        )

        Image(
            painter = painterResource(R.drawable.booking_timeline_arrow_tail),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterStart),
        )
        Image(
            painter = painterResource(R.drawable.booking_timeline_arrow_head),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterEnd),
        )
        // The background is applied before the padding, so the circular pill covers the text plus
        // 16dp on each side and 4dp above and below.
        Text(
            text = duration,
            modifier = Modifier
                .background(OmniAppTheme.colors.base2, CircleShape)
                .clip(CircleShape)
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .align(Alignment.Center),
            color = OmniAppTheme.colors.text,
            style = OmniAppTheme.typography.caption,
        )
    }
}

/**
 * Stacks the car name, details, image and timeline from top to bottom inside a section with 16dp
 * padding.
 */
@Composable
fun BookingWithTimelineSection(
    car: RentalCarDetails,
    start: LocalDateTime,
    end: LocalDateTime,
    duration: String,
    modifier: Modifier = Modifier,
    highlighted: Boolean = true,
) {
    OmniSection(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = car.name,
                color = OmniAppTheme.colors.text,
                style = OmniAppTheme.typography.body,
            )
            Text(
                text = car.detailsText.displayValue(),
                color = OmniAppTheme.colors.secondaryText,
                style = OmniAppTheme.typography.caption,
            )
            // The image is centered horizontally at a fixed 120dp height, with no content
            // description.
            ImageView(
                car.imageUrl,
                null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 16.dp)
                    .height(120.dp),
            )
            BookingTimeline(
                start = start,
                end = end,
                duration = duration,
            )
        }
    }
}
