/*
 * Builds the drawing content for a horizontal progress bar, meant to run inside a
 * BoxWithConstraints. A full-size, pill-shaped track in the light border color is drawn first,
 * then a primary-colored fill over it.
 */
package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.OmniAppTheme
/**
 * The fill width is maxWidth times widthFraction: with maxWidth 200 dp and widthFraction 0.25, the
 * fill is 50 dp wide.
 */
@Suppress("FunctionName")
public fun ProgressBarContent(
    widthFraction: Float,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(OmniAppTheme.colors.lightBorder, RoundedCornerShape(100))
    )

    Box(
        modifier = Modifier
            .width(maxWidth * widthFraction)
            .fillMaxHeight()
            .background(OmniAppTheme.colors.primary1, RoundedCornerShape(100))
    )
}
