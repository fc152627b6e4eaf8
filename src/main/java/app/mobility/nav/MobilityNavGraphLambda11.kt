/*
 * Fills a destination whose content runs in a ColumnScope, not an animation scope, with
 * DoorUnlockInfoBottomSheet.
 */
package app.mobility.nav

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import activebooking.DoorUnlockInfoBottomSheet

internal object MobilityNavGraphLambda11 {
    @Composable
    operator fun invoke(columnScope: ColumnScope, navEntry: NavBackStackEntry) {
        // Only the width is filled, so the sheet's own content sets its height; the column scope
        // goes unused.
        DoorUnlockInfoBottomSheet(
            navBackStackEntry = navEntry,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
