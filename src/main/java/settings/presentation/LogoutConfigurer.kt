package settings.presentation

import app.usecase.UseCase

/**
 * Logout changes no state here; both outcomes are only logged.
 */
object LogoutConfigurer : (UseCase.UseCaseConfig.Builder) -> kotlin.Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder) {
        builder.onError(LogoutErrorLogger)
        builder.onSuccess(LogoutSuccessLogger)
    }
}
