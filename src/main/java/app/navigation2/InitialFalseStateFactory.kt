/*
 * Creates a fresh observable Boolean state, initialised to false, each time it is invoked.
 */
package app.navigation2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object InitialFalseStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
