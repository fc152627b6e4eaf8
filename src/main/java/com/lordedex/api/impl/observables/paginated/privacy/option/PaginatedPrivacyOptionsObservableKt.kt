/*
 * Fetches one page of privacy options from the privacy policy service. The market depends on
 * whether a customer is logged in, and the user id comes from the logged-in customer. The request
 * runs under the relaxed timeout, and any failure is logged and routed through the caching
 * strategy before an exception is thrown, so the caller gets no result on failure.
 */
@file:JvmName("PaginatedPrivacyOptionsObservableKt")

package com.lordedex.api.impl.observables.paginated.privacy.option

import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.PrivacyPolicyApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.responses.Paginated
import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.states.SdkCustomerState
import com.lordedex.api.impl.utils.states.loggedInCustomer
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException

internal suspend fun getPrivacyOptions(
    cachingStrategy: CachingStrategy,
    privacyPolicyApiService: PrivacyPolicyApiService,
    tenant: String,
    marketRepository: MarketRepository,
    pageNumber: Long,
    pageSize: Long,
    locationUtil: LocationUtil,
    customerStateFlow: StateFlow<SdkCustomerState>
): Paginated<PrivacyOption> {
    // Only the LoggedInCustomerState subtype counts as logged in, and the market lookup depends on
    // this flag.
    val hasLoggedInCustomer = customerStateFlow.value is SdkCustomerState.LoggedInCustomerState
    val marketId = marketRepository.getMarketIdForConsentsAndPrivacyDocument(
        isCustomerLoggedIn = hasLoggedInCustomer,
        locationUtil = locationUtil,
    )
    // Null when no customer is logged in, so the request then carries no user id.
    val userId = customerStateFlow.value.loggedInCustomer()?.uuid?.toString()
    return try {
        // If the relaxed timeout elapses, withTimeout throws TimeoutCancellationException, which
        // the catch below handles the same way as an IOException.
        return withTimeout(TimeoutPolicy.RELAXED.timeout) {
            privacyPolicyApiService
                .getPrivacyOptions(
                    baseUrl = microserviceBaseUrl(),
                    pageNumber = pageNumber,
                    pageSize = pageSize,
                    userId = userId,
                    tenantId = tenant,
                    marketId = marketId
                )
                .also {
                    // Runs only after a response has been returned, and calls checkNetwork on
                    // CachingStrategy itself.
                    CachingStrategy.checkNetwork()
                }
        }
    } catch (e: Exception) {
        Timber.d(e, "Facing exception")
        // HTTP errors are replaced by whatever handleHttpException returns, timeouts and IO errors
        // trigger checkNetwork and are rethrown unchanged, and any other exception is rethrown
        // untouched.
        when (e) {
            is HttpException -> throw cachingStrategy.handleHttpException(e)
            is TimeoutCancellationException, is IOException -> {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            else -> throw e
        }
    }
}

/**
 * The base URL is read from the gateway provider on every request rather than stored.
 */
private fun microserviceBaseUrl() = ApiGatewayUrlProvider.instance.provideUrl()
