/*
 * Function object that writes each received message, null included, into the held Compose state.
 */
package app.navigation2

import androidx.compose.runtime.MutableState
import app.message.DismissibleMessage

class StateSetter(
    private val state: MutableState<DismissibleMessage?>,
) : Function1<DismissibleMessage?, Unit> {
    override fun invoke(it: DismissibleMessage?) {
        state.value = it
    }
}
