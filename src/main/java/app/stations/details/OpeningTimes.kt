/*
 * Shows a station's open or closed status with a collapsible list of its regular hours.
 * OpeningTimes draws a header row with the status label, an optional next-event message and a
 * chevron toggle. Tapping the toggle flips a saved boolean, which drives an animated column of
 * three OpeningHours rows. Each OpeningHours row splits its width between a day label and that
 * day's time range text.
 */
package app.stations.details

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import se.q8.mobileapp.features.stations.domain.model.StationOpeningTimes
import se.q8.mobileapp.features.stations.domain.model.TimeRange
import stationmodel.OpeningStatus

@Composable
fun OpeningHours(
    @StringRes labelRes: Int,
    range: TimeRange?,
) {
    // Both texts use weight(1f), so the label and the hours each take half the row whatever their
    // length.
    Row(horizontalArrangement = Arrangement.Start) {
        Text(
            text = stringResource(id = labelRes),
            modifier = Modifier.weight(1f),
            style = OmniAppTheme.typography.mediumParagraph,
        )
        // The closed string appears when range is null or when the rangeText chain yields null, so
        // a day without hours reads as closed.
        Text(
            text = range?.rangeText?.value
                ?: stringResource(id = R.string.stations_details_opening_hours_status_closed),
            modifier = Modifier.weight(1f),
            style = OmniAppTheme.typography.mediumParagraph,
        )
    }
}

@Composable
fun OpeningTimes(
    times: StationOpeningTimes,
    status: OpeningStatus?,
    modifier: Modifier = Modifier,
) {
    // The panel starts collapsed, and rememberSaveable keeps the expanded state across recreation
    // such as rotation.
    val showRegularTimes = rememberSaveable { mutableStateOf(false) }

    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without a known status neither label is shown
            if (status?.isOpen == true) {
                Text(
                    text = stringResource(id = R.string.stations_details_status_opened),
                    color = Color(0xFF1A7844),
                    style = OmniAppTheme.typography.mediumParagraph,
                )
            } else if (status?.isOpen == false) {
                Text(
                    text = stringResource(id = R.string.stations_details_status_closed),
                    color = OmniAppTheme.colors.red1,
                    style = OmniAppTheme.typography.mediumParagraph,
                )
            }

            // The separator and message depend only on a message resource being present, not on
            // isOpen, so they can appear even when no status label is shown.
            if (status?.nextEventMessage != null) {
                Text(
                    text = "·",
                    style = OmniAppTheme.typography.mediumParagraph,
                )

                // nextEvent fills the message's format argument, and a null nextEvent becomes an
                // empty string so the argument is still supplied.
                Text(
                    text = stringResource(id = status.nextEventMessage, status.nextEvent ?: ""),
                    style = OmniAppTheme.typography.mediumParagraph,
                )
            }

            // The 32dp box gives a larger tap target than the 16dp icon, and each tap toggles the
            // panel.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clickable(onClick = { showRegularTimes.value = !showRegularTimes.value }),
                contentAlignment = Alignment.Center,
            ) {
                // The up chevron shows while the hours are expanded and the down chevron while
                // they are collapsed.
                Icon(
                    painter = painterResource(
                        if (showRegularTimes.value) R.drawable.ic_cheveron_up else R.drawable.ic_cheveron_down,
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = OmniAppTheme.colors.text,
                )
            }
        }

        // The hours column animates in and out with the toggle and is removed once its exit
        // animation ends.
        AnimatedVisibility(visible = showRegularTimes.value) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
            ) {
                // The rows always appear in weekday, Saturday, Sunday order, one per field of
                // times.
                OpeningHours(R.string.stations_details_opening_hours_label_weekday, times.weekday)
                OpeningHours(R.string.stations_details_opening_hours_label_saturday, times.saturday)
                OpeningHours(R.string.stations_details_opening_hours_label_sunday, times.sunday)
            }
        }
    }
}
