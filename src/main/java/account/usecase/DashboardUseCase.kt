/*
 * Abstract ConfiguredUseCase type whose invocations produce a Dashboard.
 */
package account.usecase

import account.Dashboard
import androidx.compose.runtime.internal.StabilityInferred
import app.usecase.ConfiguredUseCase

@StabilityInferred(parameters = 0)
abstract class DashboardUseCase : ConfiguredUseCase<Dashboard>()
