package account.presentation

import app.usecase.UseCase
import time.UiText

class ExternalUrlActionConfigurer(
    private val text: UiText.Dynamic
) : (UseCase.Config.Builder) -> Unit {

    /**
     * Only onError is set; start and success keep the builder's defaults.
     */
    override fun invoke(builder: UseCase.Config.Builder) {
        builder.onError = ExternalUrlFailureHandler(text)
    }
}
