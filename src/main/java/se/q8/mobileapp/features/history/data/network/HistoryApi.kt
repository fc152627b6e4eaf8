/*
 * Retrofit calls that fetch the purchase-history list and stream one transaction's PDF.
 */
package se.q8.mobileapp.features.history.data.network

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Streaming

interface HistoryApi {

    @GET("user/purchaseHistory")
    suspend fun getPurchaseHistory(): List<PurchaseEntity>

    /**
     * The body is unbuffered, so callers must read and close it.
     */
    @GET("user/purchaseHistory/{transactionId}/pdf")
    @Streaming
    @Headers("Accept: application/pdf")
    suspend fun getPurchase(@Path("transactionId") transactionId: String): ResponseBody

}
