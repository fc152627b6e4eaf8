/*
 * Activates promo codes and reads the promo credit balance through the authentication service.
 * activatePromoCode rejects blank codes before any network call. It then sends the code with the
 * gateway URL and the customer role under the relaxed timeout, and maps HTTP errors through
 * CachingStrategy.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.CustomerAuthenticationService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.responses.ActivatePromoCode
import com.lordedex.api.impl.responses.CreditBalanceInfo
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException

class PromoCodeRepository(
    private val customerAuthenticationService: CustomerAuthenticationService,
) {

    /**
     * The URL is looked up from the provider singleton on every activation request rather than
     * stored.
     */
    private fun microserviceBaseUrl(): String {
        return ApiGatewayUrlProvider.instance.provideUrl()
    }

    suspend fun activatePromoCode(promoCode: String): ActivatePromoCode {
        // Empty and whitespace-only codes such as "  " fail here with INVALID_REQUEST and never
        // reach the service.
        if (promoCode.isBlank()) {
            throw SdkException(SdkErrorCode.INVALID_REQUEST)
        }
        return try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                customerAuthenticationService.activatePromoCode(
                    microserviceBaseUrl(), promoCode, Role.CUSTOMER
                ).also {
                    CachingStrategy.checkNetwork()
                }
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw CachingStrategy.handleHttpException(e)
            }
            // Timeouts and I/O failures make the strategy re-check the network
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                CachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * This call has no timeout, blank check or exception mapping, so failures reach the caller as
     * the service throws them.
     */
    suspend fun getPromoCreditBalanceInfo(): CreditBalanceInfo =
        customerAuthenticationService.getPromoCreditBalanceInfo()

}
