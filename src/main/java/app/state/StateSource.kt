package app.state

import androidx.compose.runtime.internal.StabilityInferred
import app.usecase.NoArgFlowUseCase

/**
 * Use case without arguments providing an event flow.
 */
@StabilityInferred(parameters = 0)
abstract class StateSource : NoArgFlowUseCase<Unit>()
