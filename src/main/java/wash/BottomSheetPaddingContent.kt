package wash

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import ui.components.roundedCornerSheet
import wash.purchased.WashReceiptBottomSheet

/**
 * Renders the wash receipt bottom sheet for a back-stack entry, full width with rounded corners.
 */
internal class BottomSheetPaddingContent(private val paddingValues: State<PaddingValues>) : @Composable (ColumnScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope, entry: NavBackStackEntry) {
        // paddingValues.value is read during composition, so new padding recomposes the sheet with it.
        WashReceiptBottomSheet(
            navBackStackEntry = entry,
            modifier = Modifier.fillMaxWidth().roundedCornerSheet(),
            values = paddingValues.value
        )
    }
}
