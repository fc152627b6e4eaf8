/*
 * Creates snapshot state holding a value wrapped in UiState.Idle, and formats a float with a
 * suffix into a caller-supplied builder.
 */
package androidx.compose.animation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import time.UiState

object StateFactory {
    @JvmStatic
    fun createMutableState(initialValue: Any?, policy: SnapshotMutationPolicy<UiState.Idle<Any?>> = structuralEqualityPolicy()): MutableState<UiState.Idle<Any?>> {
        return mutableStateOf(UiState.Idle(initialValue), policy)
    }

    @JvmStatic
    fun appendFloatAndChar(sb: StringBuilder, value: Float, suffix: Char): String {
        // The caller's builder keeps its earlier contents, so the returned string includes them:
        // an empty builder with 1.5f and 'x' gives "1.5x".
        sb.append(value).append(suffix)
        return sb.toString()
    }
}
