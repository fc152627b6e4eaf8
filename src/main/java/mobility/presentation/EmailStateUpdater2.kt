/*
 * Writes the user's email into the given state, using an empty string when the user is null or has
 * no email.
 */
package mobility.presentation

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class EmailStateUpdater2(
  private val emailState: MutableState<String>,
) : (CurrentUser?) -> Unit {
  override fun invoke(user: CurrentUser?) {
    emailState.value = user?.email ?: ""
  }
}
