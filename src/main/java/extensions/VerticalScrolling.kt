package extensions

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier

/**
 * Scrolls the content vertically with [state].
 */
fun Modifier.verticalScrolling(state: ScrollState): Modifier = verticalScroll(state)
