/*
 * Provides one shared composable lambda for a Row that draws a navigate icon followed by the
 * localized navigate label, both tinted with the theme's base1 color.
 */
package app.stations.details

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

internal object NavigateButtonLambda {
    /**
     * The Row places icon and text in call order, and the text's 8 dp start padding sets the gap
     * after the 16 by 19 dp icon; the icon has no description, so the label carries the meaning.
     */
    val instance: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.station_details_navigate_icon),
            contentDescription = null,
            modifier = Modifier.size(width = 16.dp, height = 19.dp),
            tint = OmniAppTheme.colors.base1,
        )
        Text(
            text = stringResource(R.string.stations_details_button_navigate),
            modifier = Modifier.padding(start = 8.dp),
            color = OmniAppTheme.colors.base1,
            style = OmniAppTheme.typography.mediumParagraphBold,
        )
    }
}
