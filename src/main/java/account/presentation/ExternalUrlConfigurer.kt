package account.presentation

import app.usecase.UseCase

class ExternalUrlConfigurer(
    private val url: String
) : (UseCase.Config.Builder) -> Unit {

    /**
     * Only onError is set; start and success keep the builder's defaults.
     */
    override fun invoke(builder: UseCase.Config.Builder) {
        builder.onError = ExternalUrlErrorHandler(url)
    }
}
