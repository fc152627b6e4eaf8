/*
 * Fetches pages of privacy policy documents for a tenant, scoped either by a business entity or by
 * a market id looked up from the customer's login state and location. Each page request from the
 * superclass goes through nextCall to getPrivacyDocuments. That function resolves the market when
 * needed, then calls the service under the relaxed timeout. HTTP, timeout and I/O failures follow
 * the same logging and rethrow rules as the agreement fetch.
 */
package com.lordedex.api.impl.observables.paginated.privacy.policy

import com.lordedex.api.data.network.services.PrivacyPolicyApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.states.SdkCustomerState
import kotlinx.coroutines.flow.StateFlow
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.responses.Paginated
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException

class PaginatedPrivacyPolicyDocumentsObservable(
    cachingStrategy: CachingStrategy,
    privacyPolicyApiService: PrivacyPolicyApiService,
    tenant: String,
    marketRepository: MarketRepository,
    pageSize: Long = 100L,
    locationUtil: LocationUtil,
    customerStateFlow: StateFlow<out SdkCustomerState>,
    businessEntityId: Long?
) : SuspendablePaginatedObservableImpl<PrivacyPolicyDocument>(
    pageSize = pageSize,
    nextCall = { page ->
        getPrivacyDocuments(
            cachingStrategy,
            privacyPolicyApiService,
            tenant,
            marketRepository,
            page,
            pageSize,
            locationUtil,
            customerStateFlow,
            businessEntityId
        )
    }
) {
    companion object {
        /**
         * Equals the constructor's default page size.
         */
        val PAGE_SIZE = 100L
    }
}

private suspend fun getPrivacyDocuments(
    cachingStrategy: CachingStrategy,
    privacyPolicyApiService: PrivacyPolicyApiService,
    tenant: String,
    marketRepository: MarketRepository,
    pageNumber: Long,
    pageSize: Long,
    locationUtil: LocationUtil,
    customerStateFlow: StateFlow<out SdkCustomerState>,
    businessEntityId: Long?
): Paginated<PrivacyPolicyDocument> {
    // Stays null when a business entity is given, so the request carries either a business entity
    // id with no market, or a market id with no business entity.
    var market = null as Long?
    // The market is only looked up when the documents are not scoped to a business entity
    if(businessEntityId == null) {
        // Reads only the flow's current value, so a login change after this point does not affect
        // this page's request.
        val isUserLoggedIn = customerStateFlow.value is SdkCustomerState.LoggedInCustomerState
        // This lookup runs before the try block and outside withTimeout. Its time does not count
        // toward the timeout, and its exceptions skip the logging and checkNetwork handling below.
        market = marketRepository.getMarketIdForConsentsAndPrivacyDocument(isUserLoggedIn, locationUtil)
    }
    return try {
        withTimeout(TimeoutPolicy.RELAXED.timeout) {
            val url = microserviceBaseUrl()
            // The arguments are positional, so their order must match the service method's
            // parameter order.
            privacyPolicyApiService.getPrivacyPolicyDocuments(url, pageNumber, pageSize, tenant, market, businessEntityId ).also {
                CachingStrategy.checkNetwork()
            }
        }
    } catch (e: Exception) {
        Timber.d(e, "Facing exception")
        // Every branch rethrows, so cancellation caught here still propagates; only HTTP errors
        // are replaced, by the exception handleHttpException returns.
        when (e) {
            is HttpException -> {
                throw cachingStrategy.handleHttpException(e)
            }
            is TimeoutCancellationException, is IOException -> {
                Timber.d("Marking network unreliable")
                cachingStrategy.checkNetwork()
                throw e
            }
            else -> {
                throw e
            }
        }
    }
}

/**
 * Called inside the timeout block on every page request, so each fetch uses the URL the provider
 * currently returns.
 */
private fun microserviceBaseUrl(): String {
    return ApiGatewayUrlProvider.instance.provideUrl()
}
