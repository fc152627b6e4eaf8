/*
 * An input callback that replaces the shared card number text with each new string it receives,
 * without changing it.
 */
package app.payments.presentation

import androidx.compose.runtime.MutableState

internal class CardNumberInputChangeHandler(
  private val textState: MutableState<String>
) : (String) -> Unit {

  override fun invoke(it: String) {
    textState.value = it
  }
}
