/*
 * Creates a new string state holding an empty string; the shared instance serves as an initializer
 * for rememberSaveable.
 */
package mobility.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class EmailStateFactory : () -> MutableState<String> {
  override fun invoke(): MutableState<String> {
    return mutableStateOf("")
  }

  companion object {
    val instance = EmailStateFactory()
  }
}
