/*
 * Supplies bottom-sheet styling: a shape with only its two top corners rounded, a modifier that
 * fills that shape with the theme's base1 color and clips to it, and a placeholder sheet body that
 * is a full-width strip one dp high.
 */
package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals.LocalColors
/**
 * Top corners are rounded by 40 dp and bottom corners are square.
 */
val RoundedSheetShape = RoundedCornerShape(
    topStart = 40.dp,
    topEnd = 40.dp,
    bottomStart = 0.dp,
    bottomEnd = 0.dp
)

@Composable
fun EmptyBottomSheet(
    visible: Boolean
) {
    // When not visible, nothing is emitted, so the placeholder takes up no space.
    if (visible) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
        )
    }
}

/**
 * composed is needed to read LocalColors; clip follows background so later content cannot paint
 * over the rounded corners.
 */
fun Modifier.roundedCornerSheet(): Modifier = composed {
    val colors = LocalColors.current
    this
        .background(color = colors.base1, shape = RoundedSheetShape)
        .clip(RoundedSheetShape)
}
