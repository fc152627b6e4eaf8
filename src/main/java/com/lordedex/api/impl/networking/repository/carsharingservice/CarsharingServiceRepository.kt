/*
 * Loads carsharing services for the customer's market, picking that market from the cache when
 * offline, from the stored current market when there is one, or else as the nearest market around
 * the customer's location. Fetching is handed to carsharingServiceApiService, whose servicesToShow
 * this class shares through a delegated property. Online paths return servicesToShow after the
 * fetch instead of the fetch's return value. A service-region observer is created only when
 * settings allow it.
 */
package com.lordedex.api.impl.networking.repository.carsharingservice

import com.lordedex.api.impl.events.firebase.serviceregions.ServiceRegionFirebaseObservableFactory
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.networking.repository.market.MarketOperationsHelper
import com.lordedex.api.impl.networking.repository.market.MarketRepository
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.impl.responses.Settings
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.getValue
import com.lordedex.api.impl.utils.setValue
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.utils.NearestMarket

internal class CarsharingServiceRepository(
    private val marketRepository: MarketRepository,
    private val marketOperationsHelper: MarketOperationsHelper,
    private val serviceRegionFirebaseObservableFactory: ServiceRegionFirebaseObservableFactory,
    private val carsharingServiceApiService: CarsharingServiceApiService
) {

    /**
     * Reads and writes go straight to carsharingServiceApiService.servicesToShow, so sets filled
     * by the fetches below show up here.
     */
    var servicesToShow by carsharingServiceApiService::servicesToShow

    /**
     * Get Carsharing Services.
     * If Offline, returns the services fetched for the cached market.
     * Otherwise will fetch the customer's market, and then get services for the market.
     */
    private suspend fun getCarsharingServicesSync(lordedexImpl: LordedexImpl): Set<Service> {
        if (!NetworkAdapter.isOnline()) {
            val cachedMarket = marketRepository.getCachedMarket()
            // Offline, this returns the call's own result rather than servicesToShow, and an
            // empty set if no market is cached.
            return carsharingServiceApiService.getCarsharingServicesSync(lordedexImpl, cachedMarket ?: return emptySet())
        }

        val currentMarket = marketRepository.getCurrentMarketIfAvailable()
        if (currentMarket != null) {
            // The fetch's return value is dropped, and the result is read from servicesToShow,
            // becoming empty when that is null.
            carsharingServiceApiService.getCarsharingServicesSync(lordedexImpl, currentMarket)
            return carsharingServiceApiService.servicesToShow.orEmpty()
        }

        // With no current market, all markets are loaded; an empty list skips the lookup and
        // returns whatever servicesToShow already held.
        val markets = lordedexImpl.getMarkets()
        if (markets.isNotEmpty()) {
            val nearestMarket = marketOperationsHelper.findNearestMarket(markets, LocationUtil.latLng)
            // Only a customer inside the nearest market gets it stored and fetched; otherwise the
            // current market is cleared, no fetch runs, and the earlier servicesToShow is
            // returned.
            if (nearestMarket.mode == NearestMarket.CustomerMarketPositionMode.CUSTOMER_INSIDE) {
                marketRepository.setCurrentMarket(nearestMarket.market)
                carsharingServiceApiService.getCarsharingServicesSync(lordedexImpl, nearestMarket.market)
            } else {
                marketRepository.clearCurrentMarket()
            }
        }
        return carsharingServiceApiService.servicesToShow.orEmpty()
    }

    suspend fun getCarsharingService(serviceId: Long, checkCache: Boolean = true): Service? {
        // checkCache is passed through unchanged and defaults to true.
        return carsharingServiceApiService.getCarsharingServiceSync(serviceId, checkCache)
    }

    suspend fun getCarsharingServices(lordedexImpl: LordedexImpl): Set<Service> {
        return getCarsharingServicesSync(lordedexImpl)
    }

    suspend fun getCarsharingServicesForMarket(lordedexImpl: LordedexImpl, market: Market): Set<Service> {
        // Returns the call's own result for the given market, not servicesToShow.
        return carsharingServiceApiService.getCarsharingServicesSync(lordedexImpl, market, true)
    }

    fun observeServiceRegion(
        settings: Settings,
        serviceRegion: ServiceRegion,
        `catch`: (Error) -> Unit,
        update: (ServiceRegion, Long) -> Unit
    ): Observable? {
        // Gives null when scheduled service regions are off, so callers must handle having no
        // observer.
        return if (settings.isScheduledServiceRegionsEnabled) {
            serviceRegionFirebaseObservableFactory.create(serviceRegion, `catch`, update)
        } else null
    }
}
