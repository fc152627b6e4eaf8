package ui.components

import androidx.compose.runtime.Composable
import me.onebone.toolbar.CollapsingToolbarScaffoldScope as UiScreenScope

public fun UiStateContent(
    content: @Composable UiScreenScope.(Any?) -> Unit,
    item: UiScreenScope,
    stateFlags: Int,
): @Composable (Any?) -> Unit {
    // Binds item as the receiver and passes the lambda argument through unchanged.
    return {
        content(item, it)
    }
}
