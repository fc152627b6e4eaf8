/*
 * A text-change callback that writes each new card number string into the shared mutable state as
 * given.
 */
package app.payments.presentation

import androidx.compose.runtime.MutableState

internal class CardNumberChangeHandler(
  private val textState: MutableState<String>
) : (String) -> Unit {

  override fun invoke(it: String) {
    textState.value = it
  }
}
