/*
 * Declares Retrofit suspend endpoints for station fueling: read capabilities and fee, start by EMV
 * or fleet card, poll status by transaction id or latest, or cancel. The path arguments fill the
 * braced segments.
 */
package se.q8.mobileapp.features.velmetro.data.network

import velmetro.request.CancelVelmetroSessionRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction

interface VelmetroAPI {
    @GET("fuel/{stationId}")
    suspend fun getVelmetroCapabilities(@Path("stationId") stationId: Long): StationFuelEntity

    /**
     * Its body lacks the transactionId that the start call's body requires.
     */
    @POST("fuel/{stationId}/emv/initiate")
    suspend fun initEmvPayment(@Path("stationId") stationId: Long, @Body data: EmvFuelInitRequest): Transaction

    @POST("fuel/{stationId}/emv/start")
    suspend fun startVelmetroWithEmv(@Path("stationId") stationId: Long, @Body data: EmvFuelStartRequest): VelmetroSessionEntity

    @GET("fuel/status/{transactionId}")
    suspend fun getVelmetroSession(@Path("transactionId") transactionId: String): VelmetroSessionEntity

    @GET("fuel/status/latest")
    suspend fun getLatestVelmetroSession(): VelmetroSessionEntity

    /**
     * Returns Unit, so no success body is read; an unsuccessful response surfaces as an exception
     * thrown from the suspend call.
     */
    @POST("fuel/{stationId}/cancel")
    suspend fun cancelVelmetroSession(@Path("stationId") stationId: Long, @Body data: CancelVelmetroSessionRequest)

    @GET("fuel/{stationId}/paymentInfo")
    suspend fun getReservationFee(@Path("stationId") stationId: Long): ReservationFeeEntity

    @POST("fuel/{stationId}/fleetcard")
    suspend fun startVelmetroWithFleetCard(
        @Path("stationId") stationId: Long,
        @Body request: FleetCardFuelStartRequest
    ): VelmetroSessionEntity
}
