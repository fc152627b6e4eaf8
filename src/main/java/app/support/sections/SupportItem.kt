/*
 * Draws one tappable support row: a tinted icon on the left, then a column of up to three text
 * lines that takes the remaining width. SupportItem owns the touch target, padding and icon, and
 * hands the text to SupportItemInfo. SupportItemInfo shows the title in every case and adds the
 * overline and description only when they are non-null.
 */
package app.support.sections

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
/**
 * The caller's modifier is applied first and clickable comes before padding, so the 16dp padding
 * lies inside the touch area and the whole padded row reacts to taps.
 */
@Composable
fun SupportItem(
    onClick: () -> Unit,
    @DrawableRes iconRes: Int,
    title: String,
    modifier: Modifier = Modifier,
    overline: String? = null,
    description: String? = null,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        // The null contentDescription leaves the icon without its own accessibility label.
        // Vertical centring keeps it level with the text column whether that column shows one, two
        // or three lines.
        Icon(
            painter = painterResource(iconRes),
            tint = OmniAppTheme.colors.primary1,
            modifier = Modifier.align(Alignment.CenterVertically),
            contentDescription = null
        )
        Spacer(Modifier.width(24.dp))
        // weight(1f) gives the info column all the width left after the icon and the 24dp spacer,
        // so a long title wraps inside the row instead of running past it.
        SupportItemInfo(
            overline = overline,
            title = title,
            description = description,
            modifier = Modifier
                .weight(1f)
        )
    }
}

/**
 * Stacks its lines top- and start-aligned. The title alone uses the bold medium style, and both
 * optional lines share the tiny paragraph style.
 */
@Composable
fun SupportItemInfo(
    title: String,
    overline: String?,
    description: String?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (overline != null) {
            Text(
                text = overline,
                color = OmniAppTheme.colors.text,
                style = OmniAppTheme.typography.tinyParagraph
            )
        }
        Text(
            text = title,
            color = OmniAppTheme.colors.text,
            style = OmniAppTheme.typography.mediumParagraphBold
        )
        if (description != null) {
            Text(
                text = description,
                color = OmniAppTheme.colors.text,
                style = OmniAppTheme.typography.tinyParagraph
            )
        }
    }
}
