package com.lordedex.api.utils

import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.impl.enums.MarketType
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Vehicle

/**
 * Scheduled alone gives SCHEDULED; neither flag set still gives ON_DEMAND.
 */
fun Market.getMarketType(): MarketType = when {
    onDemandCarsharingService && scheduledCarsharingService -> MarketType.MIXED
    scheduledCarsharingService -> MarketType.SCHEDULED
    else -> MarketType.ON_DEMAND
}

/**
 * A null market counts as outside.
 */
fun isCustomerInsideMarket(market: Market?): Boolean =
    market != null && isLocationInsidePolygon(market.geometryCoordinates, LocationUtil.latLng)

// Counts the polygon edges crossed by a ray from the location; an odd count means inside.
fun isLocationInsidePolygon(coordinates: List<LatLng>, latLng: LatLng): Boolean {
    val polygon = coordinates.map { it }
    val size = polygon.size
    // An empty polygon is never inside.
    if (size != 0) {
        val lat3 = Math.toRadians(latLng.latitude)
        val lng3 = Math.toRadians(latLng.longitude)
        // Starting from the last vertex closes the ring, so the first point need not be repeated.
        val prev = polygon[size - 1]
        var lat1 = Math.toRadians(prev.latitude)
        var lng1 = Math.toRadians(prev.longitude)
        var intersections = 0
        for (point in polygon) {
            var dLng3 = lng3 - lng1
            // Wraps the difference into [-π, π), e.g. 3π/2 becomes -π/2, so edges across the
            // antimeridian still compare correctly.
            if (!(dLng3 >= -Math.PI) || !(dLng3 < Math.PI)) {
                dLng3 = ((dLng3 + Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) - Math.PI
            }
            // A location equal to a vertex counts as inside.
            if (lat3 == lat1 && dLng3 == 0.0) {
                return true
            }
            val lat2 = Math.toRadians(point.latitude)
            val lng2 = Math.toRadians(point.longitude)
            var dLng2 = lng2 - lng1
            if (!(dLng2 >= -Math.PI) || !(dLng2 < Math.PI)) {
                dLng2 = ((dLng2 + Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) - Math.PI
            }
            val crosses: Boolean
            // The edge counts only if the location's longitude lies within its span and no
            // latitude is at or past a pole.
            if ((!(dLng3 >= 0.0) || !(dLng3 >= dLng2)) && (!(dLng3 < 0.0) || !(dLng3 < dLng2))
                && !(lat3 <= -Math.PI / 2) && !(lat1 <= -Math.PI / 2) && !(lat2 <= -Math.PI / 2)
                && !(lat1 >= Math.PI / 2) && !(lat2 >= Math.PI / 2) && !(dLng2 <= -Math.PI)
            ) {
                val remaining = dLng2 - dLng3
                // Edge latitude at the location's longitude, interpolated linearly between lat1
                // and lat2.
                val linearLat = (lat2 * dLng3 + lat1 * remaining) / dLng2
                // Both ends north with the location below the line never count; both ends south
                // with it on or above always count.
                crosses = if (!(lat1 >= 0.0) || !(lat2 >= 0.0) || !(lat3 < linearLat)) {
                    if ((!(lat1 <= 0.0) || !(lat2 <= 0.0) || !(lat3 >= linearLat)) && !(lat3 >= Math.PI / 2)) {
                        // Other edges compare d_2.r of the latitudes, interpolated with the same
                        // weights.
                        val mercatorLat3 = mercator(lat3)
                        val mercatorPart1 = mercator(lat1) * remaining
                        mercatorLat3 >= (mercator(lat2) * dLng3 + mercatorPart1) / dLng2
                    } else {
                        true
                    }
                } else {
                    false
                }
            } else {
                crosses = false
            }
            if (crosses) {
                intersections++
            }
            lat1 = lat2
            lng1 = lng2
        }
        if ((intersections and 1) != 0) {
            return true
        }
    }
    return false
}

// Mercator projection of a latitude in radians.
private fun mercator(lat: Double): Double = Math.log(Math.tan(lat * 0.5 + Math.PI / 4))

/** The first of these services that the vehicle also lists, matched by id. */
fun List<Service>.findCarsharingService(vehicleServices: List<Service>): Service? =
    firstOrNull { service -> vehicleServices.any { it.id == service.id } }

/** Services without scheduled rental requests, which are booked on the spot. */
fun filterOnDemandServices(services: List<Service>): List<Service> =
    services.filter { !it.isScheduledRentalRequestsEnabled }

/** The on-demand pickup (multi-day) services of the given kind; ANY keeps personal and business. */
fun filterOnDemandPickupServices(services: List<Service>, serviceType: Vehicle.ServiceType): List<Service> =
    services.filter {
        it.isOnDemandPickupAvailable() && when (serviceType) {
            Vehicle.ServiceType.PERSONAL -> !it.isBusiness
            Vehicle.ServiceType.BUSINESS -> it.isBusiness
            Vehicle.ServiceType.ANY -> true
        }
    }

/** On-demand services together with the on-demand pickup (multi-day) ones. */
fun filterOnDemandAndMultiDayServices(services: List<Service>): List<Service> =
    services.filter { !it.isScheduledRentalRequestsEnabled || it.isOnDemandPickupAvailable() }

/** What a logged-out user may see: services that are not exclusive to member groups. */
fun filterByLoggedOutState(services: List<Service>): List<Service> =
    services.filter { it.exclusive != true }

/** The services the market lists; a null market keeps them all. */
fun filterByMarket(services: List<Service>, market: Market?): List<Service> =
    if (market == null) services else services.filter { it.id in market.serviceIds }
