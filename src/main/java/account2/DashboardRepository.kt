/*
 * Supplies the account dashboard summary to callers, who suspend until it loads.
 */
package account2

import account.Dashboard

interface DashboardRepository {
    suspend fun getDashboard(): Dashboard
}
