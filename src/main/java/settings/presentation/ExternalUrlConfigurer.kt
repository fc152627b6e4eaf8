/*
 * Configures opening an external link so that any failure is logged together with that link.
 */
package settings.presentation

import app.usecase.UseCase
import time.UiText

class ExternalUrlConfigurer(
    private val link: UiText
) : (UseCase.UseCaseConfig.Builder<Unit>) -> kotlin.Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = ExternalUrlErrorLogger(link)
    }
}
