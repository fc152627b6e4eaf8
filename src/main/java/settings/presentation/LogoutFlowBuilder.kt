/*
 * Sets only an error callback on the logout use case builder, which logs the failure through
 * Timber.
 */
package settings.presentation

import app.usecase.UseCase.UseCaseConfig
import timber.log.Timber
object LogoutFlowBuilder : (UseCaseConfig.Builder<Unit>) -> Unit {

    override fun invoke(builder: UseCaseConfig.Builder<Unit>) {
        builder.setOnError {
            Timber.e(it, "Failed to log out!")
        }
    }
}
