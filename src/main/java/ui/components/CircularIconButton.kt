/*
 * Draws a tappable round button: a white badge clipped to a circle of the given size, holding an
 * icon tinted with the theme's primary1 color. The caller supplies the painter, the accessibility
 * text and the click handler; size sets the circle and iconSize sets the icon inside it.
 */
package ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Badge
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
@Composable
public fun circularIconButton(
    painter: Painter,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 32.dp,
    iconSize: Dp = 24.dp
) {
    // The clip comes before clickable in the modifier chain, so the pressed ripple is drawn inside
    // the circle rather than a square.
    Badge(
        backgroundColor = Color.White,
        contentColor = OmniAppTheme.colors.primary1,
        modifier = modifier
            .clip(CircleShape)
            .size(size)
            .clickable(
                onClick = onClick
            )
    ) {
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier
                .size(iconSize),
            tint = OmniAppTheme.colors.primary1
        )
    }
}
