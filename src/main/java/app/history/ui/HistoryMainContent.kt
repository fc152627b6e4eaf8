package app.history.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.SharedViewModelStoreOwners

/**
 * Padding is held as State and read inside the content, so new insets recompose the screen.
 */
fun HistoryMainContent(
    paddingValues: State<PaddingValues>
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry: NavBackStackEntry ->
        // Neither the animation scope nor the back stack entry is passed on; the detail sheet
        // opened from here shares this entry's view model.
        remember(entry) { SharedViewModelStoreOwners.register(entry) }
        PurchaseHistoryListScreen(
            modifier = Modifier
                .fillMaxSize(),
            contentPadding = paddingValues.value
        )
}
