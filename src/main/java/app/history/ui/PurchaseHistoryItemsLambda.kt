/*
 * Draws one purchase row of a lazy list by index: a PurchaseItem, then a 1dp divider. The row
 * comes from `items`, but the first/last flags and the divider check use `list`, so both lists
 * must have the same size.
 */
package app.history.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals
import purchase.model.PurchaseProduct

@Suppress("functionName")
class PurchaseHistoryItemsLambda(
    val items: List<PurchaseProduct>,
    val list: List<PurchaseProduct>,
    val onItemClick: (PurchaseProduct) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index is outside `items`.
        val item = items[index]
        val modifier = Modifier.fillMaxWidth()
        val isFirst = index == 0
        // With three entries in `list`, index 2 is last and gets no divider.
        val isLast = index == list.lastIndex
        PurchaseItem(
            item, onItemClick, isFirst, isLast, modifier,
        )
        // Separator between rows, none after the last one
        if (index < list.lastIndex) {
            Divider(
                color = CompositionLocals.LocalColors.current.lightBorder,
                thickness = 1.dp,
                startIndent = 0.dp
            )
        }
    }
}
