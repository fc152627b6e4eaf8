/*
 * Builds the bottom-sheet content lambda that shows OnboardingGuestBottomSheet for the back stack
 * entry with the current padding.
 */
package app.mobility.nav

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import mobility.account.setup.OnboardingGuestBottomSheet

/**
 * No modifier or view model is passed here. The lambda forwards only the entry and the padding.
 */
fun OnboardingGuestSheetContent(
    paddingValues: State<PaddingValues>,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    OnboardingGuestBottomSheet(
        navBackStackEntry = entry,
        values = paddingValues.value
    )
}
