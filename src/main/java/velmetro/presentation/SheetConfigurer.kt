/*
 * Wires the session use case: SessionLoadingAction runs at start, SessionRestoreHandler gets the
 * session, which may be null, and ErrorStateUpdater turns a failure into a retryable pumps error.
 */
package velmetro.presentation

import app.usecase.UseCase
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

class SheetConfigurer(
    private val viewModel: VelmetroViewModel
) : (UseCase.UseCaseConfig.Builder<VelmetroSession?>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<VelmetroSession?>) {
        builder.onStart = SessionLoadingAction(viewModel)
        builder.onSuccess = SessionRestoreHandler(viewModel)
        builder.onError = ErrorStateUpdater(viewModel)
    }
}
