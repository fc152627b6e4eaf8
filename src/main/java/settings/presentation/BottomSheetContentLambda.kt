/*
 * Builds the content block for a navigation bottom sheet that shows NameUpdateBottomSheet. The
 * returned composable ignores its NavBackStackEntry argument. It reads the padding state only when
 * the block composes.
 */
package settings.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import ui.components.roundedCornerSheet

/**
 * The sheet's height is the screen height minus 48dp, so an 800dp screen gives a 752dp sheet.
 */
internal fun bottomSheetContent(
    paddingValues: State<PaddingValues>
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = {
    val displayMetrics = LocalConfiguration.current
    NameUpdateBottomSheet(
        modifier = Modifier
            .fillMaxWidth()
            .roundedCornerSheet()
            .height(displayMetrics.screenHeightDp.dp - 48.dp),
        values = paddingValues.value,
    )
}
