package account.usecase

import androidx.compose.runtime.internal.StabilityInferred
import app.usecase.UseCase
import nav.destination.Destination

/**
 * [UseCase] to log out with a target [Destination]
 */
@StabilityInferred(parameters = 0)
abstract class LogOutUseCase : UseCase<Destination, Unit>()
