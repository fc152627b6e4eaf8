package app.velmetro.usecase

import app.usecase.UseCase
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

/**
 * Takes a VelmetroSession and produces no result.
 */
abstract class VelmetroSessionUseCase : UseCase<VelmetroSession, Unit>()
