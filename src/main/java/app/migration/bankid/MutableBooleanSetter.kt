package app.migration.bankid

import androidx.compose.runtime.MutableState

/**
 * A setter for a boolean state.
 *
 * @param booleanState The boolean state to set.
 */
class MutableBooleanSetter(private val booleanState: MutableState<Boolean>) : (Boolean) -> Unit {

    /**
     * Lets a MutableState be passed where a (Boolean) -> Unit callback is expected.
     */
    override fun invoke(value: Boolean) {
        booleanState.value = value
    }
}
