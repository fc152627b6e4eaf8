/*
 * No-argument callback that flips a boolean state on each call.
 */
package app.signup.compose

import androidx.compose.runtime.MutableState

internal class ToggleBooleanAction(
    private val booleanState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // For example, false becomes true on the first call and false again on the second.
        booleanState.value = !booleanState.value
    }
}
