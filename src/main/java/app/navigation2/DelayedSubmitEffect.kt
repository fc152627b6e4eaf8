/*
 * Waits five seconds, then submits whatever message uiState holds at that moment through actions
 * on the given scope. A message cleared during the wait is not submitted.
 */
package app.navigation2

import androidx.compose.runtime.MutableState
import app.message.DismissibleMessage
import app.notifications.messages.DismissibleMessageUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

class DelayedSubmitEffect(
  private val uiState: MutableState<DismissibleMessage?>,
  private val actions: DismissibleMessageUseCase,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    delay(5.seconds)
    uiState.value?.let { actions(scope, it) }
  }
}
