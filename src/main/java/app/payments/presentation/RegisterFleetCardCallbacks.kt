/*
 * Fills a use case config builder with the handlers for one registration. The start handler sets
 * Loading. The success handler records analytics and returns to the card list. The error handler
 * reports the failure and builds a retry, which is why the request and entry source are passed
 * along.
 */
package app.payments.presentation

import app.model.card.NewFleetCard
import app.event.CardEntrySource
import app.usecase.UseCase

internal class RegisterFleetCardCallbacks(
  private val viewModel: PaymentsViewModel,
  private val entrySource: CardEntrySource.EntrySource,
  private val request: NewFleetCard
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

  override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
    builder.onStart = ResetRegisterStateAction(viewModel = viewModel)
    builder.onSuccess = RegisterFleetCardSuccessHandler(
      viewModel = viewModel,
      entrySource = entrySource
    )
    // The error handler needs the original request and entry source to build a
    // RegisterFleetCardAction identical to the one that failed.
    builder.onError = RegisterFleetCardError(
      viewModel = viewModel,
      request = request,
      entrySource = entrySource
    )
  }
}
