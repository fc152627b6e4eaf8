/*
 * Configures a use case returning Unit so that its errors go to FilterErrorLogger. No other
 * callback is set here.
 */
package stations.screen

import app.usecase.UseCase

object FilterFailureConfigurer : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.setOnError(FilterErrorLogger)
    }
}
