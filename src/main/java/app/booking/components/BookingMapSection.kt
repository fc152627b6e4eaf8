/*
 * Builds a booking card with a map of the rental location above its pick-up details, where tapping
 * the map and pressing the navigate button both fire the same onNavigateClick callback.
 * BookingMapSection passes the location's coordinates to PickUpMap, and passes the type, time and
 * location to PickUpDetails. PickUpDetails picks its title string by BookingType and ends with
 * NavigateButton.
 */
package app.booking.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import app.utils.timeDayMonthFormat
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDateTime
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation
import ui.components.MapWithMarker
import ui.components.OmniOutlineIconButton
import ui.components.OmniSection

@Composable
fun BookingMapSection(
    startDateTime: LocalDateTime,
    rentalLocation: UiLocation,
    type: BookingType,
    onNavigateClick: () -> Unit,
    modifier: Modifier = Modifier,
    elevated: Boolean = true,
) {
    OmniSection(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
        ) {
            // This 4dp padding is applied before the clip that PickUpMap appends, so the rounded
            // top corners are cut on the inset map, not on the section's outer edge.
            PickUpMap(
                location = rentalLocation.location,
                onClick = onNavigateClick,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp, end = 4.dp),
            )
            PickUpDetails(
                type = type,
                dateTime = startDateTime,
                rentalLocation = rentalLocation,
                onNavigateClick = onNavigateClick,
            )
        }
    }
}

@Composable
fun PickUpMap(
    location: LatLng,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the top corners are rounded; the bottom edge stays square where PickUpDetails follows
    // in the column.
    MapWithMarker(
        markerPosition = location,
        markerIconRes = R.drawable.booking_station_marker,
        onClick = onClick,
        modifier = modifier.clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
    )
}

@Composable
fun PickUpDetails(
    type: BookingType,
    dateTime: LocalDateTime,
    rentalLocation: UiLocation,
    onNavigateClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // This caption is the same for both booking types; only the title below changes.
        Text(
            text = stringResource(R.string.mobility_details_pickup_caption),
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.caption,
        )
        // The time formatted by timeDayMonthFormat is passed as the format argument of the chosen
        // string, so both title strings are expected to take one placeholder.
        Text(
            text = stringResource(
                when (type) {
                    // PICK_UP maps to the upcoming title and DROP_OFF to the active one; with no
                    // else branch this expression must cover every BookingType, so a new type
                    // needs a title here.
                    BookingType.PICK_UP -> R.string.mobility_details_upcoming_pickup_title
                    BookingType.DROP_OFF -> R.string.mobility_details_active_pickup_title
                },
                timeDayMonthFormat.format(dateTime),
            ),
            color = OmniAppTheme.colors.text,
            style = OmniAppTheme.typography.title,
        )
        // The bottom padding spaces the address from the navigate button.
        Text(
            text = rentalLocation.displayAddress,
            modifier = Modifier.padding(bottom = 16.dp),
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.caption,
        )
        NavigateButton(
            onClick = onNavigateClick,
        )
    }
}

@Composable
fun NavigateButton(onClick: () -> Unit) {
    OmniOutlineIconButton(
        onClick = onClick,
        modifier = Modifier.height(40.dp),
    ) {
        // There is no content description because the text label beside the icon names the action.
        Icon(
            painter = painterResource(R.drawable.booking_navigate_icon),
            contentDescription = null,
            tint = OmniAppTheme.colors.primary,
        )
        Text(
            text = stringResource(R.string.mobility_setup_details_location_button_maps),
            modifier = Modifier.padding(start = 8.dp),
            color = OmniAppTheme.colors.text,
            style = OmniAppTheme.typography.button,
        )
    }
}
