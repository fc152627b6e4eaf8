/*
 * A text-change callback that stores each new fleet card number string in the shared mutable
 * state, replacing the previous text.
 */
package app.payments.presentation

import androidx.compose.runtime.MutableState

internal class FleetCardNumberChangeHandler(
  private val textState: MutableState<String>
) : (String) -> Unit {

  override fun invoke(value: String) {
    textState.value = value
  }
}
