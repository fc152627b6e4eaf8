/*
 * Retrofit GET endpoints whose suspending calls return response bodies parsed as entity lists.
 */
package se.q8.mobileapp.features.vouchers.data.network

import retrofit2.http.GET

interface VouchersApi {

    @GET("user/vouchers")
    suspend fun getActiveVouchers(): List<VoucherEntity>

    @GET("offers/rollingModel")
    suspend fun getFreeProducts(): List<FreeProductEntity>

}
