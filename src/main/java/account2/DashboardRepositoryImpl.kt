/*
 * Fetches the dashboard from the network API, keeping only rolling-model progress and voucher
 * count for the domain model.
 */
package account2

import account.Dashboard
import se.q8.mobileapp.features.account.data.network.DashboardApi
import timber.log.Timber

class DashboardRepositoryImpl(
    private val api: DashboardApi
) : DashboardRepository {

    override suspend fun getDashboard(): Dashboard {
        try {
            val dto = api.getDashboard()
            return Dashboard(
                rollingModelProgress = dto.rollingModel.progress,
                vouchersCount = dto.vouchers.count
            )
        } catch (t: Throwable) {
            // Failures are logged and rethrown unchanged, so callers still handle them.
            Timber.e(t, "Failed to get dashboard")
            throw t
        }
    }

}
