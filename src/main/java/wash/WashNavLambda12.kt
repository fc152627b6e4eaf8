/*
 * Renders the wash cancel feedback bottom sheet at full width with rounded corners and the same
 * screen-height-minus-48dp size as the payment sheet, passing only the back stack entry.
 */
package wash

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import ui.components.roundedCornerSheet
import wash.cancelfeedback.WashCancelFeedbackBottomSheet

/**
 * This lambda fetches no view model, unlike the payment sheet's lambda; the sheet receives just
 * its modifier and the entry.
 */
internal val WashNavLambda12: @Composable ColumnScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        val configuration = LocalConfiguration.current
        WashCancelFeedbackBottomSheet(
            modifier = Modifier
                .fillMaxWidth()
                .roundedCornerSheet()
                .height(configuration.screenHeightDp.dp - 48.dp),
            navBackStackEntry = backStackEntry,
        )
    }
