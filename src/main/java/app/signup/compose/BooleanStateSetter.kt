/*
 * Wraps a boolean state as a (Boolean) -> Unit callback that overwrites the state on each call.
 */
package app.signup.compose

import androidx.compose.runtime.MutableState

internal class BooleanStateSetter(
    private val booleanState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        booleanState.value = value
    }
}
