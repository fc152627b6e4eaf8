/*
 * Draws a section header as one row: the title has weight 1f, so it takes all the width the action
 * part leaves, pushing the action label and its chevron to the end. The action part tints both its
 * label and the icon with the theme's primary accent. Only that action part responds to taps,
 * because the click modifier is attached to it rather than to the whole row. The caller's modifier
 * applies to the outer row only.
 */
package app.defaults

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.AppTypography
import app.theme.OmniAppTheme
@Composable
fun HomeScreenSectionHeader(
    title: String,
    actionButton: String,
    onActionButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = AppTypography.LocalTypography.current.h1
        )
        // The clickable modifier is passed by position, and it wraps the inner row, so taps on
        // either the label or the chevron trigger onActionButtonClick.
        HomeScreenSectionHeaderActionButton(
            title = actionButton,
            Modifier.clickable(onClick = onActionButtonClick)
        )
    }
}

@Composable
fun HomeScreenSectionHeaderActionButton(
    title: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = OmniAppTheme.colors.primaryAccent,
            style = OmniAppTheme.typography.smallParagraph
        )
        Icon(
            painter = painterResource(R.drawable.ic_cheveron_right),
            contentDescription = null,
            tint = OmniAppTheme.colors.primaryAccent
        )

    }
}
