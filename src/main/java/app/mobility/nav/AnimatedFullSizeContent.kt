/*
 * Builds the content lambda for the mobility entry point destination, which draws
 * MobilityEntryPointScreen over the whole available area with the current padding.
 */
package app.mobility.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import mobility.presentation.MobilityEntryPointScreen

/**
 * Padding arrives as State and is read inside the lambda, so the lambda recomposes with new insets
 * instead of keeping the value from when it was built.
 */
fun AnimatedFullSizeContent(
    paddingValues: State<PaddingValues>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    MobilityEntryPointScreen(
        navBackStackEntry = entry,
        modifier = Modifier.fillMaxSize(),
        contentPadding = paddingValues.value
    )
}
