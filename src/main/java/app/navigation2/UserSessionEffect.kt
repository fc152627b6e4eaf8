/*
 * Turns the current-user stream into a presence flag: hasUserState becomes true for each non-null
 * CurrentUser and false for null, while invoke stays suspended during collection.
 */
package app.navigation2

import androidx.compose.runtime.MutableState
import account2.CurrentUserStore
import se.q8.mobileapp.features.account.domain.model.CurrentUser

class UserSessionEffect(
  private val userFlow: CurrentUserStore,
  private val hasUserState: MutableState<Boolean>,
) {
  suspend operator fun invoke() {
    val collect = UserSessionStateSetter(hasUserState)
    userFlow.collect { collect(it) }
  }

  class UserSessionStateSetter(
    private val hasUserState: MutableState<Boolean>,
  ) : suspend (CurrentUser?) -> Unit {
    override suspend fun invoke(user: CurrentUser?) {
      hasUserState.value = user != null
    }
  }
}
