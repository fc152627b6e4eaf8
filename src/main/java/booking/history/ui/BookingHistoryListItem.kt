/*
 * Renders one row of the booking history list from a ScheduledRentalCarOverview.
 * BookingHistoryListItem turns the start and end times into a period string and passes plain
 * values to BookingHistoryListItemContent. That composable shows the car name and period beside a
 * trailing chevron, and puts CancelledBadge above the text only when the booking is cancelled.
 */
package booking.history.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.rental.ScheduledRentalCarOverview
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
import app.theme.OmniAppTheme
import app.utils.formatDayMonthTime
import ui.components.OmniSection

/**
 * List item for the booking history list.
 */
@Composable
fun BookingHistoryListItem(
    overview: ScheduledRentalCarOverview,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on both times, so it is rebuilt when they change and restored after recreation. The
    // result is "<start> - <end>", both formatted by formatDayMonthTime.
    val period = rememberSaveable(overview.startTime, overview.endTime) {
        "${overview.startTime.formatDayMonthTime()} - ${overview.endTime.formatDayMonthTime()}"
    }

    // The content composable receives only strings and a flag, so it needs no
    // ScheduledRentalCarOverview to render.
    BookingHistoryListItemContent(
        carModel = overview.name,
        period = period,
        cancelled = overview.cancelled,
        onClick = onClick,
        modifier = modifier,
    )
}

/**
 * List item content for the booking history list.
 */
@Composable
fun BookingHistoryListItemContent(
    carModel: String,
    period: String,
    cancelled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OmniSection(modifier = modifier, onClick = onClick) {
        Row(horizontalArrangement = Arrangement.Start) {
            // weight(1f) gives this column all the row width left after the chevron, so a long car
            // name wraps instead of pushing the icon out.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                if (cancelled) {
                    CancelledBadge()
                }
                // Top padding shrinks to 4dp under the badge because the badge already adds space
                // above. Cancelled rows get 4dp top and 16dp bottom, and other rows get 16dp on
                // both.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp)
                        .padding(top = if (cancelled) 4.dp else 16.dp),
                    verticalArrangement = Arrangement.Top,
                ) {
                    Text(
                        text = carModel,
                        style = OmniAppTheme.typography.largeParagraphBold,
                    )
                    Text(
                        text = period,
                        modifier = Modifier.padding(top = 4.dp),
                        style = OmniAppTheme.typography.smallParagraph,
                    )
                }
            }
            // A null contentDescription makes the chevron decorative, so screen readers skip it.
            // It stays vertically centred whether or not the badge is shown.
            Icon(
                painter = painterResource(R.drawable.ic_cheveron_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .align(Alignment.CenterVertically),
                tint = OmniAppTheme.colors.secondaryText,
            )
        }
    }
}

/**
 * Draws a label that only BookingHistoryListItemContent places, in the top-left of cancelled rows.
 */
@Composable
fun CancelledBadge() {
    // Only the bottom-end corner is rounded (16dp), so the other three corners stay square.
    Box(
        modifier = Modifier
            .background(
                color = LocalColors.current.secondaryText,
                shape = RoundedCornerShape(bottomEnd = 16.dp),
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // The text colour is fixed white rather than taken from the theme, set against the themed
        // secondaryText background.
        Text(
            text = stringResource(id = R.string.mobility_history_list_status_cancelled),
            color = Color.White,
            style = LocalTypography.current.smallParagraph,
        )
    }
}
