/*
 * Retrofit interface for the user's payment methods: listing active ones, fetching, deleting,
 * renaming, and registering bank and fleet cards. Bank card registration takes two calls: prepare
 * returns a Transaction, and activate takes a Transaction as its body.
 */
package se.q8.mobileapp.features.payments.data.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction

interface PaymentsApi {
    @GET("user/paymentMethods/active")
    suspend fun getActivePaymentMethods(): List<PaymentMethodEntity>

    @GET("user/paymentMethods/{cardId}")
    suspend fun getPaymentMethod(@Path("cardId") cardId: String): Response<PaymentMethodEntity>

    @POST("user/paymentMethods/emv/prepare")
    suspend fun initBankCardRegistration(): Transaction

    @POST("user/paymentMethods/emv/activate")
    suspend fun finishBankCardRegistration(@Body transaction: Transaction)

    @DELETE("user/paymentMethods/{cardId}")
    suspend fun deleteCard(@Path("cardId") cardId: String)

    @PATCH("user/paymentMethods/{cardId}")
    suspend fun updateCard(@Path("cardId") cardId: String, @Body request: CardUpdateRequest)

    @GET("user/paymentMethods/fleetcard/encryption")
    suspend fun getFleetCardEncryption(): FleetCardEncryptionResponse

    @POST("user/paymentMethods/fleetcard")
    suspend fun registerFleetCard(@Body request: RegisterFleetCardRequest): PaymentMethodEntity
}
