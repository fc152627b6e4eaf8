/*
 * Starts the message repository's no-argument flow on the given scope and routes each emitted
 * message into uiState. The configurator handed to executeNoArg only sets the builder's onNext
 * listener to a StateSetter over that same state, leaving every other option as the builder has
 * it.
 */
package app.navigation2

import androidx.compose.runtime.MutableState
import app.message.DismissibleMessage
import app.notifications.messages.MessageAction
import app.usecase.FlowUseCase
import kotlinx.coroutines.CoroutineScope

class OmniAppStateCollectEffect(
  private val repository: MessageAction,
  private val uiState: MutableState<DismissibleMessage?>,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    val configurator = SheetConfigurator(uiState)
    repository.executeNoArg(scope, configurator)
  }

  class SheetConfigurator(
    private val sheetState: MutableState<DismissibleMessage?>,
  ) : (FlowUseCase.Options.Builder<DismissibleMessage?>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<DismissibleMessage?>) {
      val listener = StateSetter(sheetState)
      builder.onNext = listener
    }
  }
}
