/*
 * Gson model of a market returned by the API, with derived views built on its raw fields. The two
 * carsharing flags drive marketType, the preferred rental mode and the preferred vehicle category.
 * The position comes from the display location, or else from the centroid of the GeoJSON geometry.
 * The region getter combines that position with the clamped display radius to build a bounding
 * box.
 */
package com.lordedex.api.impl.responses

import com.google.maps.android.SphericalUtil
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.lordedex.api.data.network.geojson.Geometry
import com.lordedex.api.domain.verification.model.IdentityVerificationSystem
import com.lordedex.api.impl.enums.MarketType
import com.lordedex.api.impl.mapper.mapToIdentityVerificationSystem
import com.lordedex.api.utils.centroid
import com.lordedex.api.utils.latLngs
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.math.max
import kotlin.math.min

data class Market(
    @SerializedName("id") @Expose
    val id: Long,

    @SerializedName("name") @Expose
    val name: String,

    @SerializedName("display_name") @Expose
    val displayName: String,

    @SerializedName("preferred_rental_mode") @Expose
    val preferredRentalMode: MarketType,

    @SerializedName("resource_uri") @Expose
    internal val resourceUri: String,

    @SerializedName("geometry") @Expose
    internal val geoJsonGeometry: Geometry,

    @SerializedName("service_ids") @Expose
    internal val serviceIds: List<Long>,

    @SerializedName("has_ondemand_carsharing_service") @Expose
    internal val onDemandCarsharingService: Boolean,

    @SerializedName("has_scheduled_carsharing_service") @Expose
    internal val scheduledCarsharingService: Boolean,

    @SerializedName("display_location") @Expose
    internal val displayLocation: MarketDisplayLocation?,

    @SerializedName("display_radius") @Expose
    private val displayRadius: Int?,

    @SerializedName("identity_verification_system") @Expose
    val identityVerificationSystemString: String?,

    @SerializedName("currency_prefix") @Expose
    val currencyPrefix: String?,

    @SerializedName("currency_suffix") @Expose
    val currencySuffix: String?,

    @SerializedName("currency_code") @Expose
    val currencyCode: String?,

    @SerializedName("has_ondemand_bike_services") @Expose
    val hasOnDemandBikeServices: Boolean?
) {
    /**
     * Converts the raw, possibly null identity_verification_system string on every call rather
     * than caching the result.
     */
    fun getIdentityVerificationSystem(): IdentityVerificationSystem =
        mapToIdentityVerificationSystem(identityVerificationSystemString)

    /**
     * Derived only from the two service flags, not from preferredRentalMode. A market with neither
     * service falls through to ON_DEMAND.
     */
    val marketType: MarketType
        get() = when {
            onDemandCarsharingService && scheduledCarsharingService -> MarketType.MIXED
            scheduledCarsharingService -> MarketType.SCHEDULED
            else -> MarketType.ON_DEMAND
        }

    /**
     * Rebuilt from the GeoJSON on each access, so position pays this cost whenever displayLocation
     * is null.
     */
    internal val geometryCoordinates: List<LatLng>
        get() = geoJsonGeometry.latLngs()

    val position: LatLng
        get() {
            // Read once into a local so the null check and the coordinate read both use the same
            // value.
            val tmpDisplayLocation = this.displayLocation
            return when (tmpDisplayLocation) {
                null -> geometryCoordinates.centroid()
                else -> LatLng(tmpDisplayLocation.latitude, tmpDisplayLocation.longitude)
            }
        }

    fun hasCarsharingServices(): Boolean = onDemandCarsharingService || scheduledCarsharingService

    /**
     * Honours the server's preference only when a matching service exists. A SCHEDULED preference
     * with scheduled service gives SCHEDULED, and an ON_DEMAND preference in a scheduled-only
     * market also gives SCHEDULED. Everything else gives ON_DEMAND, including a MIXED preference
     * or a SCHEDULED preference with no scheduled service.
     */
    fun getPreferredMode(): MarketType {
        if (preferredRentalMode == MarketType.SCHEDULED && scheduledCarsharingService)
            return MarketType.SCHEDULED

        if (preferredRentalMode == MarketType.ON_DEMAND && scheduledCarsharingService && !onDemandCarsharingService)
            return MarketType.SCHEDULED

        return MarketType.ON_DEMAND
    }

    /**
     * Gives BIKE only when the market has no carsharing at all and the bike flag is explicitly
     * true. A null flag counts as false, which gives CAR.
     */
    fun getPreferredVehicleCategory(): Vehicle.VehicleCategory =
        when (!hasCarsharingServices() && hasOnDemandBikeServices == true) {
            true -> Vehicle.VehicleCategory.BIKE
            else -> Vehicle.VehicleCategory.CAR
        }

    val region: LatLngBounds?
        get() {
            // Clamps the radius into the range 1000..4500000 m: 500 becomes 1000, 5000000 becomes
            // 4500000, and 2000 stays 2000. A null radius means no region.
            val width = displayRadius?.let { max(min(it, MAX_SEARCH_RADIUS_METERS), MIN_SEARCH_RADIUS_METERS) }
            return if (width == null) null else {
                // Corners are offset diagonally, so each half-side of the box equals the radius
                val northEast = SphericalUtil.computeOffset(position, width * Math.sqrt(2.0), 225.0)
                val southwest = SphericalUtil.computeOffset(position, width * Math.sqrt(2.0), 45.0)
                // Heading 225 points south-west and heading 45 points north-east, so the first
                // argument is the south-west corner that LatLngBounds expects. With a radius of
                // 2000, each corner lies about 2828 m from the position along the diagonal.
                LatLngBounds(northEast, southwest)
            }
        }

    companion object {
        // There is a limitation of radius to up to 4500000 meters (~ 4500km) and more than some radius(e.g. 1 km).
        private const val MAX_SEARCH_RADIUS_METERS = 4500000
        private const val MIN_SEARCH_RADIUS_METERS = 1000
    }
}
