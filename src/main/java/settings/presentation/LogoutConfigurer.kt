/*
 * Configures the logout use case to send failures to LogoutErrorLogger2 and success to
 * LogoutSuccessLogger.
 */
package settings.presentation

import app.usecase.UseCase

object LogoutConfigurer : (UseCase.UseCaseConfig.Builder<Unit>) -> kotlin.Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onError = LogoutErrorLogger2
        builder.onSuccess = LogoutSuccessLogger
    }
}
