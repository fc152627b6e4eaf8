/*
 * Lays out a station's services as a bottom-aligned row of icons 8 dp apart, capped at maxItems,
 * with a "+n" text in the primary color counting those left out.
 */
package features.stations.closest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.features.stations.domain.model.StationService

@Composable
fun StationPropertiesRow(modifier: Modifier = Modifier, services: List<StationService>, maxItems: Int = 4) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // take returns the whole list when it holds fewer than maxItems items, and throws if
        // maxItems is negative.
        services.take(maxItems).forEach { service ->
            StationPropertyIcon(painterResource(id = service.icon), service.name)
        }
        // With 6 services and maxItems 4, four icons are drawn and the text reads +2; with 4 or
        // fewer services no text appears.
        if (maxItems < services.size) {
            // Number of services that did not fit in the row
            val hiddenCount = remember(services, maxItems) { services.size - maxItems }
            Text(
                text = "+$hiddenCount",
                color = MaterialTheme.colors.primary
            )
        }
    }
}
