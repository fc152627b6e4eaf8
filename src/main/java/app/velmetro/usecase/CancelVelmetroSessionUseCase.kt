/*
 * Cancels a given Velmetro session by handing it straight to the repository. Nothing is returned,
 * and no error is caught here.
 */
package app.velmetro.usecase

import app.velmetro.data.VelmetroRepository
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

class CancelVelmetroSessionUseCase(
    private val repository: VelmetroRepository,
) : VelmetroSessionUseCase() {

    override suspend fun doInvoke(session: VelmetroSession) {
        repository.cancelVelmetroSession(session)
    }
}
