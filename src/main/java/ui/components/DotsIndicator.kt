/*
 * Shows a lazy horizontal row whose items come from DotsRowBuilder for the given count, selected
 * index and colors.
 */
package ui.components

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun DotsIndicator(
    count: Int, selectedIndex: Int, selectedColor: Color, unselectedColor: Color
) {
    // Wrapping both dimensions lets the row take only the size of its items.
    val modifier = Modifier.wrapContentWidth().wrapContentHeight()
    // Keying remember on all four inputs reuses the same content across recompositions and
    // rebuilds it only when one of them changes.
    val content = remember(count, selectedIndex, selectedColor, unselectedColor) {
        DotsRowBuilder(count, selectedIndex, selectedColor, unselectedColor)
    }
    LazyRow(modifier = modifier, content = content)
}
