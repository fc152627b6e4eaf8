package com.lordedex.api.impl.networking.repository.market

import com.google.maps.android.SphericalUtil
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.utils.NearestMarket
import com.lordedex.api.utils.isLocationInsidePolygon

/**
 * Helper class to derive market operations.
 */
class MarketOperationsHelper {

    /**
     * Finds the nearest market to a given location.
     *
     * If the [latLng] is inside of a Market polygon, `mode` = `CustomerMarketPositionMode.CUSTOMER_INSIDE`
     * If not, `mode` = `CustomerMarketPositionMode.CUSTOMER_OUTSIDE`
     *
     * @param markets Markets to search.
     * @param latLng User location.
     * @return [NearestMarket] object with the nearest [Market], and respective [NearestMarket.CustomerMarketPositionMode]
     */
    fun findNearestMarket(
        markets: List<Market>,
        latLng: LatLng,
    ): NearestMarket {
        // The first market in list order whose polygon contains the point wins, even if a later
        // overlapping market would rank lower below.
        markets.forEach { market ->
            val isInside =
                isLocationInsidePolygon(
                    market.geometryCoordinates,
                    latLng,
                )

            if (isInside) {
                return NearestMarket(
                    market = market,
                    mode = NearestMarket.CustomerMarketPositionMode.CUSTOMER_INSIDE,
                )
            }
        }

        // An empty list throws NoSuchElementException here, so at least one market is required.
        // Seeding with the first market guarantees a result.
        var minMarket = NearestMarket(
            market = markets.first(),
            mode = NearestMarket.CustomerMarketPositionMode.CUSTOMER_OUTSIDE,
        )
        var minDistance = Double.MAX_VALUE

        markets.forEach { market ->
            val distance = SphericalUtil.computeDistanceBetween(
                latLng,
                market.position,
            )
            // Strict less-than keeps the earliest market when a_2.f returns equal values.
            if (distance < minDistance) {
                minDistance = distance
                minMarket = NearestMarket(
                    market = market,
                    mode = NearestMarket.CustomerMarketPositionMode.CUSTOMER_OUTSIDE,
                )
            }
        }

        return minMarket
    }
}
