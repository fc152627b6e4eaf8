/*
 * Supplies a fresh MutableState holding false each time it is invoked, as a remember initializer.
 */
package app.stations.details

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FalseStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
