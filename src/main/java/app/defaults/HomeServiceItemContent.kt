/*
 * Renders one home feature for each lazy list item, picked by index from a fixed list and drawn
 * full width with 40 dp of space below it.
 */
package app.defaults

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class HomeServiceItemContent(
    val items: List<HomeScreenFeature>,
) {
    @Composable
    operator fun invoke(receiver: LazyItemScope, index: Int) {
        // index must lie within items or this throws. The receiver scope is not used.
        val item = items[index]
        item.RenderFeature(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 40.dp),
        )
    }
}
