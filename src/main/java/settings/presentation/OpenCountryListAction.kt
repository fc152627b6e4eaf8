/*
 * Callback that opens the country list by setting the shared visibility state to true.
 */
package settings.presentation

import androidx.compose.runtime.MutableState

class OpenCountryListAction(private val visibleState: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    val currentSelectedUnused = allCountries
    visibleState.value = true
  }
}
