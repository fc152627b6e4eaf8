/*
 * Builds a paginated observable of privacy options by giving the superclass a page size and a
 * suspending loader that fetches one page for each page number. The loader lambda captures every
 * dependency, so each page request uses the same tenant, market lookup, location and customer
 * state flow.
 */
package com.lordedex.api.impl.observables.paginated.privacy.option

import com.lordedex.api.data.network.services.PrivacyPolicyApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.responses.PrivacyOption
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.states.SdkCustomerState
import kotlinx.coroutines.flow.StateFlow

class PaginatedPrivacyOptionsObservable(
    privacyPolicyApiService: PrivacyPolicyApiService,
    tenant: String,
    marketRepository: MarketRepository,
    pageSize: Long = PAGE_SIZE,
    locationUtil: LocationUtil,
    customerStateFlow: StateFlow<out SdkCustomerState>,
    cachingStrategy: CachingStrategy = CachingStrategy,
) : SuspendablePaginatedObservableImpl<PrivacyOption>(
    pageSize,
    {
        /**
         * The superclass supplies the page number as it; the same pageSize goes both to the
         * superclass and into each request, keeping the two in step.
         */
        getPrivacyOptions(
            cachingStrategy = cachingStrategy,
            privacyPolicyApiService = privacyPolicyApiService,
            tenant = tenant,
            marketRepository = marketRepository,
            pageNumber = it,
            pageSize = pageSize,
            locationUtil = locationUtil,
            customerStateFlow = customerStateFlow
        )
    }
) {
    companion object {
        /**
         * Default number of privacy options requested per page.
         */
        const val PAGE_SIZE = 100L
    }
}
