/*
 * Draws one selectable pump tile: a rounded, bordered, clickable box with a large centred label. A
 * second box of the same size fades in over it while selected, adding a primary-coloured border.
 * Both boxes are sized from the largest space the parent allows, inset by 6 dp, so the tile
 * depends on bounded constraints such as the grid's aspect-ratio cell.
 */
package app.velmetro.pumps

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.OmniAppTheme
@Composable
fun PumpStepper(
    label: String,
    selected: Boolean,
    enabled: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier
) {
    // BoxWithConstraints exposes the parent's maximum width and height, and defaultMinSize keeps
    // each side at least 48 dp when no larger minimum is imposed.
    BoxWithConstraints(
        modifier = modifier.defaultMinSize(48.dp, 48.dp)
    ) {

        val outerCardW = this.maxWidth
        val outerCardH = this.maxHeight

        // Leaves a 6 dp margin on each axis; for example, a 120×90 dp cell gives a 114×84 dp
        // button.
        val w = outerCardW - 6.dp
        val h = outerCardH - 6.dp

        val buttonShape = RoundedCornerShape(16.dp)
        // Clipping before clickable keeps the press ripple inside the rounded corners.
        val buttonModifier = Modifier
            .size(w, h)
            .clip(shape = buttonShape)

        val theme = OmniAppTheme.colors

        Box(
            modifier = buttonModifier
                .border(1.5.dp, theme.lightBorder, shape = buttonShape)
                .clickable(enabled = enabled, onClick = onSelect)
        ) {

            val themeLocal = OmniAppTheme.typography

            Text(
                label,
                modifier = Modifier.align(alignment = Alignment.Center),
                textAlign = TextAlign.Center,
                style = themeLocal.largeParagraphBold.copy(fontSize = 39.sp)
            )
        }

        // Selection overlay, drawn with the same size as the button
        AnimatedVisibility(
            visible = selected,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            val theme = OmniAppTheme.colors
            // Both boxes start at the container's top-start corner with identical w and h, so the
            // overlay lines up exactly with the button. Its transparent fill leaves the label
            // visible, and only its 1 dp primary border is added on top.
            Box(
                modifier = Modifier
                    .size(
                        w,
                        h
                    )
                    .wrapContentSize(align = Alignment.Center)
                    .background(color = Color.Transparent, shape = buttonShape)
                    .border(1.dp, theme.primary, shape = buttonShape)
            ) {
            }
        }
    }
}
