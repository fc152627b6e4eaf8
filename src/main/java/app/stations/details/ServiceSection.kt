/*
 * Builds a row with a 24 dp icon on the left. Beside it a column holds the bold title, then one
 * small text per service item, spaced 4 dp apart.
 */
package app.stations.details

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.features.stations.domain.model.StationServiceItem

/**
 * One service group of the details sheet: its icon and name, then the label of each item.
 */
@Composable
internal fun ServiceSection(
    title: String,
    @DrawableRes serviceIcon: Int,
    serviceItems: List<StationServiceItem>,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so the 16 dp vertical padding added here sits inside
    // whatever size or background it sets.
    Row(modifier = modifier.padding(vertical = 16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        // The icon has no content description because the title beside it already names the group.
        Icon(painter = painterResource(serviceIcon), contentDescription = null, modifier = Modifier.size(24.dp))
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(text = title, style = OmniAppTheme.typography.mediumParagraphBold)
            // Items show in list order; an empty list leaves only the title.
            serviceItems.forEach { Text(text = it.label, style = OmniAppTheme.typography.smallParagraph) }
        }
    }
}
