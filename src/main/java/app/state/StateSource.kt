package app.state

import androidx.compose.runtime.internal.StabilityInferred
import app.usecase.BaseUseCase

/**
 * Use case without arguments providing an event flow.
 */
@StabilityInferred(parameters = 0)
abstract class StateSource : BaseUseCase<Unit>()
