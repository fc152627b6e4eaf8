/*
 * Copies each Boolean from sessionSource's settings flow into loggedInState, so Compose readers
 * see the latest value; invoke stays suspended for as long as that flow is being collected.
 */
package app.navigation2

import androidx.compose.runtime.MutableState
import push.registration2.PushRegistrar

class AuthStateEffect(
  private val sessionSource: PushRegistrar,
  private val loggedInState: MutableState<Boolean>,
) {
  suspend operator fun invoke() {
    val collect = AuthStateSetter(loggedInState)
    sessionSource.settings.collect { collect(it) }
  }

  class AuthStateSetter(
    private val loggedInState: MutableState<Boolean>,
  ) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isLoggedIn: Boolean) {
      loggedInState.value = isLoggedIn
    }
  }
}
