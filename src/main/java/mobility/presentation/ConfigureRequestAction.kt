package mobility.presentation

import app.usecase.UseCase
import time.UiText

class ConfigureRequestAction(
    private val message: UiText,
    private val viewModel: SelneNexViewModel,
) : (UseCase.Config.Builder) -> Unit {
    override fun invoke(builder: UseCase.Config.Builder) {
        // Replaces any onError already set, so errors go only to OpenExternalUrlErrorHandler.
        builder.onError = OpenExternalUrlErrorHandler(
            message,
            viewModel,
        )
    }
}
