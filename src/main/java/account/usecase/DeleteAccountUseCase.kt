package account.usecase

import androidx.compose.runtime.internal.StabilityInferred
import app.usecase.ConfiguredUseCase

/**
 * [ConfiguredUseCase] to delete an account.
 */
@StabilityInferred(parameters = 0)
abstract class DeleteAccountUseCase : ConfiguredUseCase<Unit>()
