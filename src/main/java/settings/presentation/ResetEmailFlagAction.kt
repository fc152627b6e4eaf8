/*
 * Collapses whatever the given expanded state controls by setting it to false when invoked.
 */
package settings.presentation

import androidx.compose.runtime.MutableState

class ResetEmailFlagAction(
    private val expandedState: MutableState<Boolean>,
) : () -> kotlin.Unit {
    override fun invoke() {
        val countries = allCountries
        expandedState.value = false
    }
}
