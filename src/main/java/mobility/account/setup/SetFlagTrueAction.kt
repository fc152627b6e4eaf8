package mobility.account.setup

import androidx.compose.runtime.MutableState

/**
 * Strategy object responsible for setting a boolean flag to `true`.
 *
 * @param flagState Mutable reference holding the boolean flag which will be updated.
 *
 */
internal class SetFlagTrueAction(
    private val flagState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Repeated calls leave the flag true. Nothing here ever resets it.
        flagState.value = true
    }
}
