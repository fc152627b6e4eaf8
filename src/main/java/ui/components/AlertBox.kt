/*
 * Draws a rounded, filled callout box with an optional small triangular tab above its top-left
 * edge, stacked in a Column so the tab sits directly on the box. When the tab is shown, the box's
 * top-start corner is square, so the tab's straight left edge runs into the box's left edge
 * without a gap. The caller's content is laid out inside padding within the coloured area.
 */
package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals.LocalColors
@Composable
fun AlertBox(
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalColors.current.primary4,
    showTab: Boolean = true,
    verticalPadding: Dp = 16.dp,
    horizontalPadding: Dp = 16.dp,
    content: @Composable BoxScope.() -> Unit
) {
    // Used for every corner except top-start, which is only rounded when there is no tab.
    val radius = 16.dp
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showTab) {
            // The 14 by 8 dp tab is drawn with the triangle shape below and is placed at the start
            // edge by the Column's Start alignment.
            Box(
                Modifier
                    .size(14.dp, 8.dp)
                    .background(backgroundColor, shape)
            )
        }
        Box(
            Modifier
                .fillMaxWidth()
                .background(
                    backgroundColor,
                    RoundedCornerShape(
                        topStart = if (showTab) 0.dp else radius,
                        topEnd = radius,
                        bottomEnd = radius,
                        bottomStart = radius
                    )
                )
        ) {
            // The padding sits inside the coloured box, so the background also fills the padded
            // margin around the content.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = horizontalPadding, vertical = verticalPadding),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    }
}

// Right-triangle tab sitting on top of the box's square top-start corner.
val shape = GenericShape { size, _ ->
    lineTo(size.width, size.height)
    // The path starts at the origin, so a 14 by 8 tab fills the triangle (0,0), (width,height),
    // (0,height), with its right angle at bottom-left above the box.
    lineTo(0f, size.height)
}
