/*
 * Builds the full-screen content lambda for the location rationale destination, giving
 * MobilityLocationRationaleScreen the whole area, the current padding and its back stack entry.
 */
package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import mobility.presentation.MobilityLocationRationaleScreen

/**
 * The AnimatedContentScope receiver fits animated screen destinations, unlike the sheet builders,
 * which take a ColumnScope receiver.
 */
fun LocationRationaleContent(
    paddingValues: State<PaddingValues>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    MobilityLocationRationaleScreen(
        modifier = Modifier.fillMaxSize(),
        values = paddingValues.value,
        navBackStackEntry = entry
    )
}
