/*
 * Draws a rounded container in theme colors whose children take the content color for their text.
 * The modifier chain draws a light border only while enabled, clips and fills with the theme's
 * medium shape, and turns click handling on only when onClick is supplied.
 */
package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
@Composable
fun OmniSection(
    modifier: Modifier = Modifier,
    backgroundColor: Color = OmniAppTheme.colors.base1,
    contentColor: Color = OmniAppTheme.colors.text,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // ProvideTextStyle merges this color-only style into the current one, so text inside keeps the
    // other inherited attributes.
    ProvideTextStyle(TextStyle(contentColor)) {
        // enabled affects only the border; clicks depend solely on onClick being non-null. Because
        // clickable follows clip, its indication stays inside the rounded shape.
        Box(
            modifier = modifier
                .composed {
                    // The border is only drawn while enabled
                    if (enabled) {
                        border(
                            width = 1.dp,
                            color = OmniAppTheme.colors.lightBorder,
                            shape = MaterialTheme.shapes.medium,
                        )
                    } else {
                        // Returning the receiver leaves the chain unchanged, so a disabled section
                        // has no border.
                        this
                    }
                }
                .clip(MaterialTheme.shapes.medium)
                .background(backgroundColor, MaterialTheme.shapes.medium)
                .clickable(enabled = onClick != null) { onClick?.invoke() },
            contentAlignment = Alignment.TopStart,
            content = content,
        )
    }
}
