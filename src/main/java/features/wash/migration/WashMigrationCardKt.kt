/*
 * Shows a promotional card with a title, and a subtitle led by an icon, both taken from string
 * resources. A tap anywhere on the card calls onClick, while the close button in the top-end
 * corner calls onDismiss. The card keeps no state, so the caller decides when to stop showing it.
 */
package features.wash.migration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import ui.components.BottomSheetCloseButton
import ui.components.circularActionIcon
import ui.components.OmniCard

@Composable
fun WashMigrationCard(
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    OmniCard(
        modifier = modifier,
        onClick = onClick
    ) {
        // The close button is aligned to the card's top-end corner rather than placed in the
        // column, so it overlaps the column's top-right area.
        BottomSheetCloseButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.TopEnd).padding(16.dp),
            showBackground = false,
            iconColor = OmniAppTheme.colors.text
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // The 48dp end padding keeps a long title from running under the close button in the
            // top-end corner.
            Text(
                modifier = Modifier.padding(end = 48.dp, bottom = 8.dp),
                text = stringResource(R.string.wash_migrate_prompt_title),
                style = OmniAppTheme.typography.titleStyle,
                color = OmniAppTheme.colors.text
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row centres the icon and the subtitle vertically, and the subtitle's 12dp
                // start padding spaces it from the icon.
                circularActionIcon()
                Text(
                    modifier = Modifier.padding(start = 12.dp),
                    text = stringResource(R.string.wash_migrate_prompt_subtitle)
                )
            }
        }
    }
}
