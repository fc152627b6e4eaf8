/*
 * Wraps caller content in a card surface: a top-start Box with the app's card shadow, a
 * medium-shape clip and background, and a default text color, clickable only when a handler is
 * given.
 */
package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.navigation2.dropOmniCardShadow
import app.theme.CompositionLocals.LocalColors
@Composable
fun OmniCard(
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalColors.current.base1,
    contentColor: Color = LocalColors.current.text,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // ProvideTextStyle merges this style into the current one, so only the color changes for Text
    // inside content.
    ProvideTextStyle(
        TextStyle(
            color = contentColor
        )
    ) {
        // Clipping before clickable keeps the press ripple inside the rounded shape; when onClick
        // is null the click is disabled.
        Box(
            modifier = modifier
                .dropOmniCardShadow()
                .clip(MaterialTheme.shapes.medium)
                .background(backgroundColor, MaterialTheme.shapes.medium)
                .clickable(enabled = onClick != null) { onClick?.invoke() },
            contentAlignment = Alignment.TopStart,
            content = content,
        )
    }
}
