/*
 * Builds PaginatedPrivacyPolicyDocumentsObservable instances from dependencies held once, so each
 * caller supplies only a tenant and an optional business entity id.
 */
package com.lordedex.api.impl.observables.paginated.privacy.policy

import com.lordedex.api.data.network.services.PrivacyPolicyApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.states.SdkCustomerState
import kotlinx.coroutines.flow.StateFlow

/**
 * The caching strategy defaults to the CachingStrategy object, so callers pass one only to
 * override it.
 */
public class PaginatedPrivacyPolicyDocumentsObservableFactory(
    private val privacyPolicyApiService: PrivacyPolicyApiService,
    private val marketRepository: MarketRepository,
    private val locationUtil: LocationUtil,
    private val customerStateFlow: StateFlow<out SdkCustomerState>,
    private val cachingStrategy: CachingStrategy = CachingStrategy
) {

    /**
     * Each call returns a new observable, and all of them share this factory's dependencies; a
     * null businessEntityId is passed on unchanged.
     */
    public fun create(tenant: String, businessEntityId: Long?): PaginatedPrivacyPolicyDocumentsObservable {
        // The first three arguments are positional, so their order must match the constructor's
        // leading parameters.
        return PaginatedPrivacyPolicyDocumentsObservable(
            cachingStrategy, privacyPolicyApiService, tenant, marketRepository = marketRepository, locationUtil = locationUtil, customerStateFlow = customerStateFlow, businessEntityId = businessEntityId
        )
    }
}
