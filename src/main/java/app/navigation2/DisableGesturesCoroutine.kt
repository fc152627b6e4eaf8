package app.navigation2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Listens for taps without reacting to them.
suspend fun PointerInputScope.DisableGesturesCoroutine() {
    // No callbacks are set, and this only returns when the pointer input block is cancelled.
    detectTapGestures()
}
