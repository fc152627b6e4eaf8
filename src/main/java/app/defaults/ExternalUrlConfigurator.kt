/*
 * Configures a use case so that a failure to open the external link is logged along with the
 * link's display text.
 */
package app.defaults

import app.usecase.UseCase
import timber.log.Timber
import time.UiText
import time.toDisplayString

class ExternalUrlConfigurator(
  private val link: UiText.Dynamic,
  private val viewModel: HomeViewModel,
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
  override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
    // The link text is resolved with the view model's resources only when an error is reported.
    builder.onError = { e ->
      Timber.e(e, "Failed to open external URL: %s", link.toDisplayString(viewModel.resources))
    }
  }
}
