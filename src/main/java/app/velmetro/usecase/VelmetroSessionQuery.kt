/*
 * Base type for configured use cases that yield a VelmetroSession or null.
 */
package app.velmetro.usecase

import app.usecase.ConfiguredUseCase
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

abstract class VelmetroSessionQuery : ConfiguredUseCase<VelmetroSession?>()
