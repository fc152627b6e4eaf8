/*
 * Sets up the start-session use case's three callbacks: on start, errors are cleared; on success,
 * the session is started with the given callbacks and enabled flag; on failure, fuel error
 * handling runs.
 */
package velmetro.presentation

import app.velmetro.usecase.StartVelmetroUseCase
import app.usecase.UseCase
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

internal class ConfigureSessionBlock(
    private val viewModel: VelmetroViewModel,
    private val sessionCallbacks: StartVelmetroUseCase.StartVelmetroParams,
    private val enabled: Boolean,
) : (UseCase.UseCaseConfig.Builder<VelmetroSession>) -> Unit {

    override fun invoke(config: UseCase.UseCaseConfig.Builder<VelmetroSession>) {
        with(config) {
            onStart = ClearErrorAction(viewModel)
            onSuccess = VelmetroSessionStarter(viewModel, sessionCallbacks, enabled)
            onError = FuelErrorHandler(viewModel)
        }
    }
}
