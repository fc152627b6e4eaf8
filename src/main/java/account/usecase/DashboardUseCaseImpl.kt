/*
 * Gets the dashboard by delegating straight to the injected DashboardRepository, with no caching,
 * mapping or error handling of its own.
 */
package account.usecase

import account.Dashboard
import account2.DashboardRepository
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class DashboardUseCaseImpl(
    private val repository: DashboardRepository
) : DashboardUseCase() {
    override suspend fun doInvoke(source: Unit): Dashboard {
        return repository.getDashboard()
    }
}
