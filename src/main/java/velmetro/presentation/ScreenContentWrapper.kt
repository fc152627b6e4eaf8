package velmetro.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

// Wraps the content in a lambda that ignores the given padding values.
internal fun screenContentWrapper(content: @Composable () -> Unit): @Composable (PaddingValues) -> Unit = {
    content()
}
