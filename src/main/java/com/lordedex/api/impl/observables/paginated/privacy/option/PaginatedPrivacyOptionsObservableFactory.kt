/*
 * Holds the shared service, repository, location helper, customer state and caching strategy, so a
 * caller only passes a tenant to get a new privacy options observable.
 */
package com.lordedex.api.impl.observables.paginated.privacy.option

import com.lordedex.api.data.network.services.PrivacyPolicyApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.states.SdkCustomerState
import kotlinx.coroutines.flow.StateFlow

internal class PaginatedPrivacyOptionsObservableFactory(
    private val privacyPolicyApiService: PrivacyPolicyApiService,
    private val marketRepository: MarketRepository,
    private val locationUtil: LocationUtil,
    val customerStateFlow: StateFlow<SdkCustomerState>,
    private val cachingStrategy: CachingStrategy = CachingStrategy,
) {
    /**
     * Each call builds a fresh observable, and because pageSize is not passed, every observable
     * created here uses the default PAGE_SIZE of 100.
     */
    fun create(tenant: String): PaginatedPrivacyOptionsObservable {

        return PaginatedPrivacyOptionsObservable(
            privacyPolicyApiService = privacyPolicyApiService,
            tenant = tenant,
            marketRepository = marketRepository,
            locationUtil = locationUtil,
            customerStateFlow = customerStateFlow,
            cachingStrategy = cachingStrategy
        )
    }
}
