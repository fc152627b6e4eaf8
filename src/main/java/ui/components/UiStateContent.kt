/*
 * Returns a one-argument composable that runs content with item as its receiver scope and passes
 * the same argument through.
 */
package ui.components

import androidx.compose.runtime.Composable
import me.onebone.toolbar.CollapsingToolbarScaffoldScope

public fun UiStateContent(
    content: @Composable CollapsingToolbarScaffoldScope.(Any?) -> Unit,
    item: CollapsingToolbarScaffoldScope,
    stateFlags: Int,
): @Composable (Any?) -> Unit {
    return {
        content(item, it)
    }
}
