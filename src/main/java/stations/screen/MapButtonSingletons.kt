/*
 * Holds shared composable content for a map button row: a 16 dp icon followed by a label, both in
 * the theme's primary1 color.
 */
package stations.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R

object MapButtonSingletons {

    /**
     * Runs in a RowScope, so the icon and text sit side by side, with 8 dp of start padding on the
     * text separating them. The icon's null content description leaves it unannounced by
     * accessibility services, so only the label is read.
     */
    val MapButtonLambda: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.map_view_button_icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = OmniAppTheme.colors.primary1
        )
        Text(
            text = stringResource(id = R.string.stations_list_button_map),
            modifier = Modifier.padding(start = 8.dp),
            color = OmniAppTheme.colors.primary1,
            style = OmniAppTheme.typography.mediumParagraph
        )
    }
}
