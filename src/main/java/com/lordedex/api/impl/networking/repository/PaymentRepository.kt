/*
 * Runs the customer's payment-card and payment-setup calls against PaymentApiService and keeps a
 * cached card list in creditCardsCache. Every method wraps its call in withTimeout with the
 * RELAXED policy, reads the customer id from customerStateFlow inside that window, and calls
 * CachingStrategy.checkNetwork() after a successful response. Failures share one path: an
 * HttpException is replaced by whatever cachingStrategy.handleHttpException returns, while a
 * timeout or IOException triggers a network check and is rethrown unchanged. Adding a card then
 * refreshes the cache through getPaymentCards(false), and reads that pass tryCache true return the
 * cached list before any request is made.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.PaymentApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.requests.CreditCardRequest
import com.lordedex.api.impl.requests.InUseCreditCardRequest
import com.lordedex.api.impl.requests.StripeCreditCardRequest
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.CreditCardAuthentication
import com.lordedex.api.impl.responses.RegistrationFees
import com.lordedex.api.impl.responses.Role
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.payment.StripePaymentSheetDetails
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.impl.utils.states.getCustomerId
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.offline.objectcache.CreditCardList
import com.lordedex.api.offline.objectcache.CreditCardsCache
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.ServerException
import timber.log.Timber
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import java.io.IOException

/**
 * cachingStrategy defaults to the CachingStrategy object. Only the catch blocks use this field;
 * the success paths call the object directly. A different strategy passed in therefore handles
 * errors but not the checks that follow a successful call.
 */
internal class PaymentRepository(
    private val paymentApiService: PaymentApiService,
    private val customerStateFlow: StateFlow<SdkCustomerState>,
    private val creditCardsCache: CreditCardsCache,
    private val cachingStrategy: CachingStrategy = CachingStrategy
) {

    /**
     * The URL is read from ApiGatewayUrlProvider on each call, so it reflects the provider at
     * request time rather than at construction. Only getCreditCards and getRegistrationInfo
     * receive it.
     */
    private fun microserviceBaseUrl(): String = ApiGatewayUrlProvider.instance.provideUrl()

    /**
     * Sends the card token with the in-use flag, the optional tag and the device coordinates, and
     * returns the card the server creates.
     */
    suspend fun addPaymentCard(
        lordedex: Lordedex,
        token: String,
        inUse: Boolean,
        tag: CreditCard.CardTag?
    ): CreditCard {
        val card = try {
            // The timeout covers getLatLng as well as the request. A slow location lookup counts
            // against the same budget and surfaces as TimeoutCancellationException.
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val latLng = lordedex.getLatLng()
                // A 0.0 coordinate is sent as no location
                val request = CreditCardRequest(
                    token,
                    inUse,
                    tag,
                    latLng.latitude.takeIf { it != 0.0 },
                    latLng.longitude.takeIf { it != 0.0 }
                )
                val result = paymentApiService.addCreditCard(
                    customerStateFlow.getCustomerId(),
                    request
                )
                // Reached only when addCreditCard returns without throwing.
                CachingStrategy.checkNetwork()
                result
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            // TimeoutCancellationException is an Exception, so this catch also sees timeouts. The
            // HttpException check comes first because that case is converted rather than rethrown
            // as is.
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            // Timeouts and I/O errors trigger a network check before rethrowing
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
        // Refetches the list with tryCache false, which writes the result to creditCardsCache. If
        // that refetch throws, the caller gets the error even though the card was already added.
        return card.also {
            getPaymentCards(false)
        }
    }

    /**
     * Follows the same flow as addPaymentCard, including the cache refresh afterwards. The
     * difference is that it sends a Stripe payment method id in a StripeCreditCardRequest to
     * addStripeCreditCard.
     */
    suspend fun addStripePaymentCard(
        lordedex: Lordedex,
        paymentMethodId: String,
        inUse: Boolean,
        tag: CreditCard.CardTag?
    ): CreditCard {
        val card = try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val latLng = lordedex.getLatLng()
                val request = StripeCreditCardRequest(
                    paymentMethodId,
                    inUse,
                    tag,
                    latLng.latitude.takeIf { it != 0.0 },
                    latLng.longitude.takeIf { it != 0.0 }
                )
                val result = paymentApiService.addStripeCreditCard(
                    customerStateFlow.getCustomerId(),
                    request
                )
                CachingStrategy.checkNetwork()
                result
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
        return card.also {
            getPaymentCards(false)
        }
    }

    /**
     * Deletes the card by cardId, with the customer id taken from the state flow. creditCardsCache
     * is not updated here, so a cached list keeps the card until getPaymentCards(false) runs or
     * the cache returns null.
     */
    suspend fun deletePaymentCard(paymentCard: CreditCard) {
        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                paymentApiService.deletePaymentCard(
                    customerStateFlow.getCustomerId(),
                    InUseCreditCardRequest(
                        paymentCard.cardId
                    )
                )
                CachingStrategy.checkNetwork()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Sends only the coordinates, with no customer id. For example, a position of (0.0, 12.5) is
     * sent as latitude null and longitude 12.5.
     */
    suspend fun getCreditCardAuth(lordedex: Lordedex): CreditCardAuthentication {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val latLng = lordedex.getLatLng()
                val result = paymentApiService.getCreditCardAuthentication(
                    latLng.latitude.takeIf { it != 0.0 },
                    latLng.longitude.takeIf { it != 0.0 }
                )
                CachingStrategy.checkNetwork()
                result
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Always requests from the network and never reads or writes creditCardsCache. The cache-aware
     * variant is getPaymentCards(tryCache).
     */
    @Throws(ServerException::class)
    suspend fun getPaymentCards(): List<CreditCard> {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                // The id is converted to a string here, while the add, delete and in-use calls
                // pass the getCustomerId() value unchanged.
                val customerId = customerStateFlow.getCustomerId().toString()
                val result = paymentApiService.getCreditCards(
                    microserviceBaseUrl(),
                    customerId,
                    Role.CUSTOMER
                )
                CachingStrategy.checkNetwork()
                result
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Returns the registrationFeeDetails part of the getRegistrationInfo response for the given
     * product.
     */
    suspend fun getRegistrationFees(
        lordedex: Lordedex,
        serviceProduct: Service.Product
    ): RegistrationFees {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val latLng = lordedex.getLatLng()
                val customerId = customerStateFlow.getCustomerId().toString()
                // Unlike the other calls, coordinates are never sent as null here: a null latLng
                // becomes 0.0 for both values, and a real 0.0 is sent as is. A response with null
                // registrationFeeDetails throws ServerException with
                // MISSING_REGISTRATION_FEE_DETAIL inside the timeout block. That skips
                // checkNetwork and reaches the catch below like any other failure.
                val fees = paymentApiService.getRegistrationInfo(
                    microserviceBaseUrl(),
                    customerId,
                    latLng?.latitude ?: 0.0,
                    latLng?.longitude ?: 0.0,
                    serviceProduct,
                    Role.CUSTOMER
                ).registrationFeeDetails
                    ?: throw ServerException(SdkErrorCode.MISSING_REGISTRATION_FEE_DETAIL)
                CachingStrategy.checkNetwork()
                fees
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    suspend fun getStripePaymentSheetDetails(): StripePaymentSheetDetails {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                // The query map carries customer_id as a string and stripe_new_flow fixed to
                // "true".
                val result = paymentApiService.getStripePaymentSheetDetails(
                    customerId = hashMapOf(
                        "customer_id" to customerStateFlow.getCustomerId().toString(),
                        "stripe_new_flow" to "true"
                    )
                )
                CachingStrategy.checkNetwork()
                result
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Marks the card as in use by cardId. Like deletePaymentCard, it leaves creditCardsCache
     * untouched.
     */
    suspend fun markPaymentCardInUse(paymentCard: CreditCard) {
        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                paymentApiService.markCardInUse(
                    customerStateFlow.getCustomerId(),
                    InUseCreditCardRequest(
                        paymentCard.cardId
                    )
                )
                CachingStrategy.checkNetwork()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * With tryCache true, a non-null cached list is returned without a request, even if it is
     * empty. A null cache, or tryCache false, goes to the network and stores the fresh list. For
     * example, after addPaymentCard, tryCache false forces a fetch and overwrites the cache.
     */
    suspend fun getPaymentCards(tryCache: Boolean): List<CreditCard> {
        val cachedCards: List<CreditCard>? = if (tryCache) creditCardsCache.get() else null
        if (cachedCards != null) {
            return cachedCards
        }

        val paymentCards = try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                val customerId = customerStateFlow.getCustomerId().toString()
                val result = paymentApiService.getCreditCards(
                    microserviceBaseUrl(),
                    customerId,
                    Role.CUSTOMER
                )
                CachingStrategy.checkNetwork()
                result
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
        // Written only after a successful fetch. On any failure the catch above throws first, so
        // the previous cached list stays in place.
        creditCardsCache.set(CreditCardList(paymentCards))
        return paymentCards
    }
}
