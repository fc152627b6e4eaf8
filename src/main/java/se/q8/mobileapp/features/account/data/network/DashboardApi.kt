/*
 * Retrofit interface with one suspend call that fetches the user dashboard.
 */
package se.q8.mobileapp.features.account.data.network

import retrofit2.http.GET

interface DashboardApi {

    @GET("user/dashboard")
    suspend fun getDashboard(): DashboardResponse
}
