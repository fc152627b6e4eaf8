package com.lordedex.api.impl.observables.paginated.privacy.policy

import com.lordedex.api.data.network.services.PrivacyPolicyApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.SuspendablePaginatedObservableImpl
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.responses.PrivacyPolicyDocument
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.states.SdkCustomerState
import flow2.d1_2

/**
 * Each page load also receives the market repository, location util and customer state flow;
 * pageSize defaults to 100 and is sent with every page request.
 */
class PaginatedPrivacyPolicyDocumentsObservable(
    cachingStrategy: CachingStrategy,
    privacyPolicyApiService: PrivacyPolicyApiService,
    tenant: String,
    marketRepository: MarketRepository,
    pageSize: Long = 100L,
    locationUtil: LocationUtil,
    customerStateFlow: d1_2<out SdkCustomerState>,
    businessEntityId: Long?
) : SuspendablePaginatedObservableImpl<PrivacyPolicyDocument>(
    pageSize = pageSize,
    loader = { page ->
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
        val PAGE_SIZE = 100L
    }
}
