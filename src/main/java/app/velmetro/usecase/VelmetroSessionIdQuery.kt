/*
 * Base type for flow use cases that emit VelmetroSession values for a VelmetroSessionId.
 */
package app.velmetro.usecase

import app.usecase.FlowUseCase
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession

abstract class VelmetroSessionIdQuery : FlowUseCase<VelmetroSessionId, VelmetroSession>()
