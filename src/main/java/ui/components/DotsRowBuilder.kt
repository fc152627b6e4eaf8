/*
 * Fills a lazy list with one circular dot per index and gives the dot at selectedIndex its own
 * color; the object can be passed wherever a LazyListScope content lambda is expected.
 */
package ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class DotsRowBuilder(
    private val count: Int,
    private val selectedIndex: Int,
    private val selectedColor: Color,
    private val unselectedColor: Color,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Emits count items, so a count of zero adds nothing; a selectedIndex outside 0 until
        // count leaves every dot unselected.
        scope.items(count) { index ->
            val color = animateColorAsState(
                targetValue = if (index == selectedIndex) selectedColor else unselectedColor,
            )
            // Each dot is an 8 dp circle whose color animates toward its new target whenever
            // selectedIndex changes.
            Box(
                Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(color.value),
            )
            // The spacer is skipped after the last dot, so count 3 gives two spacers.
            if (index != count - 1) {
                Spacer(Modifier.padding(horizontal = 3.dp))
            }
        }
    }
}
