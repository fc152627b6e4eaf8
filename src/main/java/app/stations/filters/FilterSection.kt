/*
 * Renders a collapsible section: a full-width header row holding a leading icon, the title and an
 * expand or collapse indicator, followed by caller-supplied filter content that animates in and
 * out. One saved boolean drives both the indicator drawable and the content's visibility. Tapping
 * anywhere on the header flips that boolean.
 */
package app.stations.filters

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import se.q8.mobileapp.R

@Composable
fun FilterSection(
    name: String,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    initiallyExpanded: Boolean = false,
    filterList: @Composable ColumnScope.() -> Unit
) {
    // rememberSaveable keeps the flag across configuration changes and process recreation;
    // initiallyExpanded is read only on first composition, so later changes to that argument have
    // no effect.
    var isExpanded by rememberSaveable {
        mutableStateOf(initiallyExpanded)
    }

    Column(modifier) {
        // The clickable sits on this outer Box rather than on the padded Row, so the tap target
        // spans the full width, including the 32dp side margins.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable { isExpanded = !isExpanded }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 32.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = colors.primary1
                )

                // weight(1f) gives the title all the width left after the 32dp and 16dp icons,
                // which pushes the indicator to the end; the 80dp minimum sets the header height.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 80.dp)
                ) {
                    Text(
                        name,
                        modifier = Modifier.align(Alignment.CenterStart).padding(horizontal = 24.dp),
                        style = typography.largeParagraphBold
                    )
                }

                Icon(
                    painter = painterResource(
                        if (isExpanded) R.drawable.station_services_collapse_icon else R.drawable.station_services_expand_icon),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colors.primary1
                )
            }
        }

        // Once collapsed, the filter content leaves composition after the exit animation, so any
        // state it only remembers resets on the next expand.
        AnimatedVisibility(visible = isExpanded) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                content = filterList
            )
        }
    }
}
