package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

/**
 * Shows the same entry screen as WashScreenContent, but composing it sends no navigation tracking
 * event.
 */
internal fun WashFullScreenContent(paddingState: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    WashEntryPointScreen(
        navBackStackEntry = entry,
        modifier = Modifier.fillMaxSize(),
        innerPadding = paddingState.value,
    )
}
