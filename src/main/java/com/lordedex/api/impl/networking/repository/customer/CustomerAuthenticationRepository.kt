package com.lordedex.api.impl.networking.repository.customer

import com.lordedex.api.analytics.impl.responses.AnalyticsDeviceContext
import com.lordedex.api.data.network.services.CustomerAuthenticationService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.domain.userprofile.UpdateMailingAddressRequest
import com.lordedex.api.domain.userprofile.UpdateUserProfileRequest
import com.lordedex.api.impl.requests.FcmTokenRequest
import com.lordedex.api.impl.requests.MFADeviceVerifyRequest
import com.lordedex.api.impl.requests.OauthAuthenticationRequest
import com.lordedex.api.impl.requests.RegistrationUserInfoStepRequest
import com.lordedex.api.impl.requests.ResetPasswordRequest
import com.lordedex.api.impl.requests.VerificationCodeRequest
import com.lordedex.api.impl.responses.Authentication
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.ReferralsConfiguration
import com.lordedex.api.impl.responses.RegistrationAllowedMessage
import com.lordedex.api.impl.responses.RegistrationStepsResponse
import com.lordedex.api.impl.responses.ResetPasswordResponse
import com.lordedex.api.impl.responses.reservationcriteria.AvailableReservationSteps
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.objectcache.CustomerCache
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.error.exception.ServerException
import com.lordedex.api.utils.error.exception.offline.OfflineModeException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.util.HashMap

/**
 * Single key under which every in-memory read and write in this class stores the Customer.
 */
private const val CUSTOMER_IN_MEMORY_CACHE_KEY = "Customer"

class CustomerAuthenticationRepository(
    internal val customerAuthenticationService: CustomerAuthenticationService,
    private val customerCache: CustomerCache,
    private val cachingStrategy: CachingStrategy = CachingStrategy
) {

    /**
     * Performs the login for a User
     * @param userEmail The user's email address
     * @param password The user's password
     * @param deviceId The id of the user's physical device
     * @return Authentication token for the current user
     */
    suspend fun login(userEmail: String, password: String, deviceId: String): Authentication =
        networkOnly {
            // Login results are never cached; every failure goes through the same mapping as the
            // other network-only calls.
            loginNetworkOnly(userEmail, password, deviceId)
        }

    /**
     * Performs the login for a User that has going through a Third-party Identity provider
     * @param oauthAuthenticationRequest Object with all oauth required keys
     */
    suspend fun oauthLogin(oauthAuthenticationRequest: OauthAuthenticationRequest): Authentication =
        networkOnly {
            oauthLoginNetworkOnly(oauthAuthenticationRequest)
        }

    /**
     * Performs the verification of the user account
     * @param customerId Customer id
     * @param accountVerificationCode The code used to verify the user to obtain credentials
     */
    @Throws(ServerException::class)
    suspend fun verify(customerId: String, accountVerificationCode: String) {
        networkOnly {
            verifyNetworkOnly(customerId, accountVerificationCode)
        }
    }

    /**
     * Clear the Customer cache
     */
    fun clearCustomerCache() {
        // Both layers are cleared. Clearing only the disk cache would let getCustomerFromCache
        // keep returning the in-memory copy.
        customerCache.set(null)
        // The in-memory map is always reached through CachingStrategy itself, not the injected
        // cachingStrategy, so replacing the constructor argument does not change which map is read
        // or written.
        CachingStrategy.inMemoryCacheMap.clear(CUSTOMER_IN_MEMORY_CACHE_KEY)
    }

    /**
     * Performs an analytics call on current session
     *
     * @param deviceContext Object with device context for analytics
     */
    @Throws(ServerException::class)
    suspend fun sendDeviceContext(deviceContext: AnalyticsDeviceContext) {
        networkOnly {
            sendDeviceContextNetworkOnly(deviceContext)
        }
    }

    /**
     * Performs the request to re-send the user's verification code
     *
     * @param customerId Customer id
     * @param verificationCodeRequest The payload with the type and value of the verification code
     */
    @Throws(ServerException::class)
    suspend fun requestVerificationCode(
        customerId: String,
        verificationCodeRequest: VerificationCodeRequest
    ) {
        networkOnly {
            requestVerificationCodeNetworkOnly(customerId, verificationCodeRequest)
        }
    }

    /**
     * Performs the request to re-send the mfa code based on a failed login
     *
     * @param nonce Nonce obtained from previous call of login MFA
     */
    @Throws(ServerException::class)
    suspend fun resendMfaCode(nonce: HashMap<String, String>) {
        networkOnly {
            resendMfaCodeNetworkOnly(nonce)
        }
    }

    /**
     * Registers a customer's fcm token for receiving push notifications
     * @param fcmTokenRequest Object with fcm device token
     */
    @Throws(ServerException::class)
    suspend fun registerFcmTokenForCustomer(fcmTokenRequest: FcmTokenRequest) {
        networkOnly {
            registerFcmTokenForCustomerNetworkOnly(fcmTokenRequest)
        }
    }

    /**
     * Performs the request to retrieve the [AvailableReservationSteps] for the [Customer]
     *
     * @param customerId Customer id
     */
    @Throws(ServerException::class)
    suspend fun getReservationSteps(customerId: Long): AvailableReservationSteps {
        return networkOnly {
            getReservationStepsNetworkOnly(customerId)
        }
    }

    /**
     * Performs the request to retrieve the [RegistrationStepsResponse] for the [Customer]
     *
     * @param customerId Customer id
     */
    @Throws(ServerException::class)
    suspend fun getRegistrationSteps(customerId: Long): RegistrationStepsResponse {
        return networkOnly {
            getRegistrationStepsNetworkOnly(customerId)
        }
    }

    /**
     * Get Customer Info
     */
    suspend fun retrieveCustomer(): Customer {
        // Offline: serve the cached customer directly
        if (!NetworkAdapter.isOnline()) {
            // When offline, no request is made. This returns without the id check below and throws
            // OfflineModeException if neither cache holds a customer.
            return getCustomerFromCache()
        }
        // A successful fetch replaces both caches. A timeout or I/O error falls back to the cache,
        // and any other failure propagates without touching either cache.
        val customer = try {
            val result = withTimeout(TimeoutPolicy.RELAXED.timeout) {
                retrieveCustomerNetworkFirst()
            }
            Timber.d("Updating cache for %s", CUSTOMER_IN_MEMORY_CACHE_KEY)
            // The disk copy is what survives for the offline path once the in-memory map is
            // cleared.
            customerCache.set(result)
            CachingStrategy.inMemoryCacheMap.put(CUSTOMER_IN_MEMORY_CACHE_KEY, result)
            result
        } catch (e: Exception) {
            Timber.d(e, "Facing exception while making request for %s", CUSTOMER_IN_MEMORY_CACHE_KEY)
            // HttpException is not an IOException, so it is handled in this branch and mapped by
            // the caching strategy. Anything else that is neither a timeout nor an I/O error is
            // rethrown as is.
            if (e !is TimeoutCancellationException && e !is IOException) {
                if (e is HttpException) {
                    throw cachingStrategy.handleHttpException(e)
                }
                throw e
            }
            Timber.d("Marking network unreliable")
            // The network is re-checked before the cache read, so a fallback that fails with
            // OfflineModeException still leaves the network marked unreliable.
            cachingStrategy.checkNetwork()
            Timber.d("In-memory cache lookup")
            getCustomerFromCache()
        }
        // Both a freshly fetched and a cached customer reach this check, except on the offline
        // path, which returned early. An id of 0 or a null _id is treated as no customer at all.
        if (customer.id == 0.toLong() || customer._id == null) {
            throw SdkException(SdkErrorCode.CUSTOMER_RETRIEVAL_ERROR)
        }
        return customer
    }

    @Throws(ServerException::class)
    suspend fun verifyUserDevice(deviceVerifyRequest: MFADeviceVerifyRequest): Authentication {
        // Returns a new Authentication after device verification; like login, nothing is cached.
        return networkOnly {
            verifyUserDeviceNetworkOnly(deviceVerifyRequest)
        }
    }

    suspend fun getReferralsConfiguration(): ReferralsConfiguration {
        return networkOnly {
            getReferralsConfigurationNetworkOnly()
        }
    }

    suspend fun getRegistrationAllowedMessage(latitude: Double, longitude: Double): RegistrationAllowedMessage {
        return networkOnly {
            getRegistrationAllowedMessageNetworkOnly(latitude, longitude)
        }
    }

    /**
     * Create Customer Info
     */
    suspend fun createCustomer(
        registrationUserInfoStepRequest: RegistrationUserInfoStepRequest
    ): Customer = networkOnly {
        createCustomerNetworkOnly(registrationUserInfoStepRequest)
    }

    /**
     * Links a business profile to a customer using an activation code
     */
    @Throws(ServerException::class)
    suspend fun linkBusinessProfile(
        customerId: Long,
        activationCode: String
    ) {
        networkOnly { linkBusinessProfileNetworkOnly(customerId, activationCode) }
    }

    /**
     * Resend pin code for a customer
     */
    @Throws(ServerException::class)
    suspend fun resendPin(
        customerId: String
    ) {
        networkOnly { resendPinNetworkOnly(customerId) }
    }

    /**
     * Performs the get of an in-memory cache (or disk cache) value.
     * @return [Customer] value
     */
    @Throws(OfflineModeException::class)
    fun getCustomerFromCache(): Customer {
        // The in-memory map is checked first. A hit from the disk cache is copied into it, so
        // later reads skip the disk. When both are empty, OfflineModeException is thrown.
        var cachedCustomer = CachingStrategy.inMemoryCacheMap.get(CUSTOMER_IN_MEMORY_CACHE_KEY) as Customer?
        if (cachedCustomer == null) {
            cachedCustomer = customerCache.get() ?: throw OfflineModeException()
            CachingStrategy.inMemoryCacheMap.put(CUSTOMER_IN_MEMORY_CACHE_KEY, cachedCustomer)
        }
        return cachedCustomer
    }

    /**
     * Performs the customer sign-out.
     */
    suspend fun logOut(
    ): Response<Unit> {
        // This call has no timeout and no exception mapping, and it leaves both customer caches
        // untouched. The raw Response is returned for the caller to inspect.
        return customerAuthenticationService.logOut()
    }

    /**
     * Performs the reset password for the user.
     * @param resetPasswordRequest Object to perform the reset of the passcode
     */
    @Throws(ServerException::class)
    suspend fun resetPassword(resetPasswordRequest: ResetPasswordRequest): ResetPasswordResponse =
        networkOnly {
            resetPasswordNetworkOnly(resetPasswordRequest)
        }

    /**
     * Performs the update of an existing [Customer]
     *
     * @param customerId Customer id
     * @param customerProfileRequest Object with customer information
     */
    @Throws(ServerException::class)
    suspend fun updateCustomer(
        customerId: Long,
        customerProfileRequest: UpdateUserProfileRequest
    ): Customer =
        networkAndUpdateCache {
            updateCustomerNetworkAndUpdateCache(
                customerId,
                customerProfileRequest
            )
        }

    /**
     * Orders an RFID card to the given mailing address and updates the cached [Customer]
     *
     * @param customerId Customer id
     * @param updateMailingAddressRequest mailing address
     */
    @Throws(ServerException::class)
    suspend fun orderRfIdCard(
        customerId: Long,
        updateMailingAddressRequest: UpdateMailingAddressRequest
    ): Customer =
        networkAndUpdateCache {
            orderRfIdCardNetworkAndUpdateCache(
                customerId,
                updateMailingAddressRequest
            )
        }

    /**
     * Performs the update of an existing [Customer] mailing info
     *
     * @param customerId Customer id
     * @param updateMailingAddressRequest The request payload with the new mailingInfo data of
     * the [Customer]
     */
    @Throws(ServerException::class)
    suspend fun updateMailingAddress(
        customerId: Long,
        updateMailingAddressRequest: UpdateMailingAddressRequest
    ): Customer =
        networkAndUpdateCache {
            updateMailingAddressNetworkAndUpdateCache(
                customerId,
                updateMailingAddressRequest
            )
        }

    /**
     * Performs the update of an existing [Customer] license information
     *
     * @param customerId Customer id
     * @param license Object with the customer's driver's license information
     */
    @Throws(ServerException::class)
    suspend fun updateLicense(customerId: Long, license: Customer.DriversLicense): Customer =
        networkAndUpdateCache {
            updateLicenseNetworkAndUpdateCache(
                customerId,
                license
            )
        }

    /**
     * Allows to delete customer mailing address
     * @param customerId Customer id
     */
    @Throws(ServerException::class)
    suspend fun deleteMailingAddress(
        customerId: Long
    ): Response<Unit> =
        networkOnly {
            // The response is returned unchanged, and the cached Customer is not updated by this
            // call.
            deleteMailingAddressNetworkOnly(
                customerId
            )
        }

    /**
     *  Performs a re-auth on existing [Customer] session (if valid)
     *
     *  @param authenticationToken Valid customer JWT
     *  @param fallback Supplies the authentication when the network is unreachable
     */
    suspend fun reAuth(authenticationToken: String, fallback: () -> Authentication): Authentication {
        // Unlike retrieveCustomer, HTTP errors are mapped before the timeout and I/O check. Only a
        // timeout or an I/O error reaches the fallback, whose own exceptions propagate unwrapped.
        return try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                reAuthNetworkFirstWithFallback(authenticationToken)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e !is TimeoutCancellationException && e !is IOException) {
                throw e
            }
            Timber.d("Marking network unreliable")
            cachingStrategy.checkNetwork()
            // The fallback runs only after checkNetwork, and its result is not written to any
            // cache here.
            fallback()
        }
    }

    /**
     * Performs the cache update on an user cached object
     * @param customer Customer object to update cache on
     */
    fun updateCustomerCache(customer: Customer) {
        // Writes both layers so that the next getCustomerFromCache, offline or after a timeout,
        // returns this customer.
        customerCache.set(customer)
        CachingStrategy.inMemoryCacheMap.put(CUSTOMER_IN_MEMORY_CACHE_KEY, customer)
    }

    /**
     * Runs the request with the relaxed timeout; HTTP errors are mapped by the caching strategy,
     * and timeouts or I/O errors make the strategy re-check the network before being rethrown.
     */
    private suspend inline fun <T> networkOnly(crossinline block: suspend () -> T): T {
        // TimeoutCancellationException is caught here as a plain Exception, so a timeout of this
        // block is rethrown to the caller rather than silently cancelling the enclosing coroutine.
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) { block() }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            // HTTP errors never reach the caller as HttpException; they come back as whatever
            // handleHttpException returns.
            if (e is HttpException) {
                throw cachingStrategy.handleHttpException(e)
            }
            if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                // The strategy re-checks the network before rethrowing, so callers see the
                // original timeout or I/O exception, not a mapped one.
                cachingStrategy.checkNetwork()
                throw e
            }
            throw e
        }
    }

    /**
     * Like [networkOnly], then stores the returned [Customer] in the disk and in-memory caches.
     */
    private suspend inline fun networkAndUpdateCache(crossinline block: suspend () -> Customer): Customer {
        // The caches are written only after the request succeeds, so a failed update leaves the
        // previously cached Customer in place.
        val customer = networkOnly(block)
        // The disk cache is written before the in-memory map, the same order as
        // updateCustomerCache and retrieveCustomer.
        customerCache.set(customer)
        CachingStrategy.inMemoryCacheMap.put(CUSTOMER_IN_MEMORY_CACHE_KEY, customer)
        return customer
    }
}
