/*
 * Draws two fixed 24 dp round markers, each a filled circle with a centered icon: an arrow action
 * marker and a check mark. Both take a modifier and let the caller override the tint and
 * background color, which default to theme colors. Every parameter has a default, so both can also
 * be rendered as previews.
 */
package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
@Composable
@Preview
public fun circularActionIcon(
    modifier: Modifier = Modifier,
    tint: Color = Color.White,
    backgroundColor: Color = OmniAppTheme.colors.primaryAccentWidget
) {
    // requiredSize keeps the circle at 24 dp even when the parent's constraints ask for another
    // size, so it never stretches.
    Box(
        modifier = modifier
            .requiredSize(24.dp)
            .background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // contentDescription is null, so accessibility services treat the icon as decorative.
        Icon(
            modifier = Modifier
                .align(Alignment.Center),
            painter = painterResource(id = R.drawable.ic_arrow_right_action),
            contentDescription = null,
            tint = tint
        )
    }
}

@Composable
@Preview
public fun circularCheckMark(
    modifier: Modifier = Modifier,
    tint: Color = OmniAppTheme.colors.primary1,
    backgroundColor: Color = OmniAppTheme.colors.base3
) {
    Box(
        modifier = modifier
            .requiredSize(24.dp)
            .background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The check icon is held at 12 dp, half the circle, while the arrow icon above keeps its
        // drawable's own size.
        Icon(
            modifier = Modifier
                .requiredSize(12.dp)
                .align(Alignment.Center),
            painter = painterResource(id = R.drawable.ic_check),
            contentDescription = null,
            tint = tint
        )
    }
}
