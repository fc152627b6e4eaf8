package account.presentation

import app.usecase.UseCase
import time.UiText

/**
 * Configures a Unit use case so that a failure is logged by ExternalUrlFailureHandler with the
 * given text; no start or success callback is set.
 */
class ExternalUrlActionConfigurer(
    private val text: UiText.Dynamic
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = ExternalUrlFailureHandler(text)
    }
}
