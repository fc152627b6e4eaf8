package activebooking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

/**
 * Cached composable lambdas of the door unlock info bottom sheet.
 *
 * - [gotItButtonLambda] — "Got it" label inside the sheet's button row.
 * - [sheetContentLambda] — shows the door unlock info bottom sheet with a no-op callback.
 */
internal object DoorUnlockComposables {

    /**
     * Held as an object property so every caller shares one lambda instance instead of creating a
     * new one.
     */
    val gotItButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.mobility_details_active_unlock_info_button_got_it))
    }

    /**
     * The sheet gets the shared no-op callback, so that callback does nothing.
     */
    val sheetContentLambda: @Composable () -> Unit = {
        DoorUnlockInfoBottomSheetContent(NoOpAction.instance)
    }

}
