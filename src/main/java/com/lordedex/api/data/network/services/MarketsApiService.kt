/*
 * Declares one paged request for markets, filtered by role, with the host taken from the base URL
 * the caller passes in.
 */
package com.lordedex.api.data.network.services

import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.Role
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MarketsApiService {

    /**
     * encoded = true inserts baseUrl unescaped, so its slashes stay path separators instead of
     * becoming %2F.
     */
    @GET("{microserviceBaseUrl}/api/v3/markets")
    suspend fun getMarkets(
        @Path("microserviceBaseUrl", encoded = true) baseUrl: String,
        @Query("page") pageNumber: Long,
        @Query("page_size") pageSize: Long,
        @Query("role") role: Role,
    ): Paginated<Market>
}
