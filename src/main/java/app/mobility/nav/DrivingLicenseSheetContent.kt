/*
 * Builds the bottom-sheet content lambda that shows DrivingLicenseBottomSheet for the given back
 * stack entry with the current padding.
 */
package app.mobility.nav

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import mobility.account.setup.DrivingLicenseBottomSheet

/**
 * No modifier is passed here, unlike the full-width sheets, so sizing is left to the sheet itself.
 */
fun DrivingLicenseSheetContent(
    paddingValues: State<PaddingValues>,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    DrivingLicenseBottomSheet(
        navBackStackEntry = entry,
        padding = paddingValues.value
    )
}
