/*
 * Text field change callback that writes each new value, including its cursor and selection, into
 * the shared phone input state.
 */
package settings.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class PhoneInputChangeHandler(private val state: MutableState<TextFieldValue>) :
    (TextFieldValue) -> Unit {
  override fun invoke(value: TextFieldValue) {
    state.value = value
  }
}
