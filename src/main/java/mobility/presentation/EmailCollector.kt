/*
 * Configures a current-user flow's options so that each emitted user goes to an updater bound to
 * the given email state and errors go to a shared handler.
 */
package mobility.presentation

import androidx.compose.runtime.MutableState
import app.usecase.FlowUseCase
import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class EmailCollector(
  private val emailState: MutableState<String>,
) : (FlowUseCase.Options.Builder<CurrentUser?>) -> Unit {
  override fun invoke(options: FlowUseCase.Options.Builder<CurrentUser?>) {
    options.onNext = EmailStateUpdater(emailState)
    options.onError = IgnoreErrorHandler
  }
}
