/*
 * Callback that submits the message currently in uiState through actions on the captured scope. It
 * reads the state on every call and does nothing when it is null.
 */
package app.navigation2

import androidx.compose.runtime.MutableState
import app.message.DismissibleMessage
import app.notifications.messages.DismissibleMessageUseCase
import kotlinx.coroutines.CoroutineScope

class OmniAppSubmitAction(
  private val uiState: MutableState<DismissibleMessage?>,
  private val actions: DismissibleMessageUseCase,
  private val scope: CoroutineScope,
) : () -> Unit {
  override fun invoke() {
    uiState.value?.let { actions(scope, it) }
  }
}
