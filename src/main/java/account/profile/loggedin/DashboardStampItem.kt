package account.profile.loggedin

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

// Grid item content for the stamps row: stamp numbers start at 1, and those up to itemCount are shown as collected.
fun dashboardStampItem(
    itemCount: Int
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    stamp(index + 1, itemCount >= index + 1)
}
