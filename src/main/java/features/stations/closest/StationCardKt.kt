/*
 * Renders one station as a clickable card showing its name, its distance from the given position,
 * its address, a row of its services and an action icon. StationCard supplies the card shell and
 * click handling, and StationCardStationContent lays out the content. The distance text is derived
 * from both the station and the nullable position, and it is shown only when it is non-blank.
 */
package features.stations.closest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import com.google.android.gms.maps.model.LatLng
import se.q8.mobileapp.features.stations.domain.model.Station
import ui.components.OmniCard
import ui.components.circularActionIcon
import util.formatDistance

@Composable
fun StationCard(
    station: Station,
    position: LatLng?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    OmniCard(
        onClick = onClick,
        modifier = modifier
    ) {
        // The caller's modifier goes on the card itself, while the inner content always gets full
        // width and 16dp padding built here.
        StationCardStationContent(
            modifier = Modifier
                .fillMaxWidth()
                .then(Modifier.padding(16.dp)),
            station = station,
            position = position
        )
    }
}

@Composable
fun StationCardStationContent(
    modifier: Modifier,
    station: Station,
    position: LatLng?
) {
    // Distance text is only recomputed when the station or the position changes
    val subtitle: String = remember(
        station,
        position,
    ) {
        // Position may be null here; a blank result is handled by the check below rather than by
        // this call.
        formatDistance(station, position)
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the name only the width left after the distance text, so a long name
            // is cut to one line with an ellipsis instead of pushing the distance out of the row.
            Text(
                modifier = Modifier.weight(1f),
                text = station.name,
                style = typography.largeParagraphBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // When the formatted distance is blank, the subtitle Text is left out entirely, so the
            // name alone fills the row.
            if (!subtitle.isBlank()) {
                Text(
                    text = subtitle,
                    style = typography.mediumParagraph
                )
            }
        }
        Text(
            modifier = Modifier.padding(top = 4.dp),
            text = station.address,
            style = typography.mediumParagraph
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed 24dp height keeps the bottom row the same height whatever services the
            // station has.
            StationPropertiesRow(
                modifier = Modifier.height(24.dp),
                services = station.services
            )
            // This weighted spacer takes the free width, which pushes the action icon to the right
            // end of the row.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            circularActionIcon(
                tint = colors.primary1
            )
        }
    }
}
