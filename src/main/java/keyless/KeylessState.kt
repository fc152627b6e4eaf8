/*
 * Connection states: idle, connected, or failed with an optional error.
 */
package keyless

import com.selralin.keyless.Error

sealed class KeylessState {
    object Idle : KeylessState()
    data class Failed(val error: Error? = null) : KeylessState()
    object Connected : KeylessState()
}
