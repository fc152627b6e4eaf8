/*
 * Retrofit suspend interface for the wash backend, with paths resolved against the Retrofit base
 * URL. It lists bought products, finds offers near a coordinate, prices a product for a plate, and
 * buys, changes, cancels or migrates wash products. EMV buying uses an initiate call that returns
 * a Transaction and a separate start call that returns the bought product, while the fleet card
 * call returns the product directly.
 */
package se.q8.mobileapp.features.wash.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import se.q8.mobileapp.features.paymentgate.domain.model.Transaction

interface WashApi {
    /**
     * A null limit makes Retrofit leave the limit query parameter out of the URL.
     */
    @GET("wash/products")
    suspend fun getPurchasedWashProducts(
        @Query("limit") limit: Int?,
    ): List<PurchasedWashProductEntity>

    @GET("wash/offers")
    suspend fun getWashOffers(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
    ): StationWashOffersEntity

    /**
     * stationId and productId fill the path, and the plate goes as a query parameter that Retrofit
     * URL-encodes.
     */
    @GET("wash/{stationId}/{productId}/paymentInfo")
    suspend fun getWashFinalPrice(
        @Path("stationId") stationId: Long,
        @Path("productId") productId: Long,
        @Query("licensePlate") licensePlate: String,
    ): FinalPriceEntity

    @POST("wash/{stationId}/emv/initiate")
    suspend fun initEmvPurchase(
        @Path("stationId") stationId: Long,
        @Body data: EmvWashPurchaseInitRequest,
    ): Transaction

    @POST("wash/{stationId}/fleetcard")
    suspend fun completeFleetCardPurchase(
        @Path("stationId") stationId: Long,
        @Body data: FleetCardWashPurchaseRequest,
    ): PurchasedWashProductEntity

    @POST("wash/{stationId}/emv/start")
    suspend fun completeEmvPurchase(
        @Path("stationId") stationId: Long,
        @Body data: EmvWashPurchaseCompleteRequest,
    ): PurchasedWashProductEntity

    /**
     * Changing the payment method and cancelling both address the product by its transactionId
     * string, not its numeric id.
     */
    @PATCH("wash/products/{transactionId}")
    suspend fun changePaymentMethod(
        @Path("transactionId") transactionId: String,
        @Body data: ChangePaymentMethodRequest,
    ): PurchasedWashProductEntity

    @POST("wash/products/{transactionId}/cancel")
    suspend fun cancelSubscription(
        @Path("transactionId") transactionId: String,
    ): PurchasedWashProductEntity

    @POST("wash/migrate")
    suspend fun migrateSubscription(
        @Body request: WashMigrationRequest,
    ): List<PurchasedWashProductEntity>
}
