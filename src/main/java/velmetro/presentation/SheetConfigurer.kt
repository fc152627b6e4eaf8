package velmetro.presentation

import app.usecase.UseCase
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

class SheetConfigurer(
    private val viewModel: VelmetroViewModel
) : (UseCase.UseCaseConfig.Builder<VelmetroSession?>) -> Unit {
    /**
     * Wires the start, success and error callbacks, each reporting into the shared view model.
     */
    override fun invoke(p1: UseCase.UseCaseConfig.Builder<VelmetroSession?>) {
        p1.onStart = SessionLoadingAction(viewModel)
        p1.onSuccess = SessionRestoreHandler(viewModel)
        p1.onError = ErrorStateUpdater(viewModel)
    }
}
