/*
 * Describes a station read from JSON with Gson annotations. @Parcelize makes it Parcelable, so it
 * can be passed between Android components in a Bundle or Intent. Its optional GeoJSON geometry is
 * offered only as a list of LatLng points.
 */
package com.lordedex.api.impl.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.data.network.geojson.Geometry
import com.lordedex.api.utils.latLngs
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
@Parcelize
data class Station(
  @Expose @SerializedName("id") val id: String,
  @Expose @SerializedName("name") val name: String,
  @Expose @SerializedName("codename") val codeName: String,
  @Expose @SerializedName("location") val location: LocationPlus,
  @Expose @SerializedName("selected_carsharing_service_for_user") val selectedCarsharingService: Long,
  @Expose @SerializedName("description_url") val descriptionURL: String?,
  @Expose @SerializedName("access_code") val accessCode: String?,
  @Expose @SerializedName("distance") val distance: String? = null,
  @Expose @SerializedName("available_vehicle_types") val availableVehicleTypes: List<VehicleType>? = null,
  @Expose @SerializedName("service_id") val serviceId: String? = null,
  @Expose @SerializedName("geom") private val geoJsonGeometry: Geometry? = null
) : Parcelable {

  /**
   * Converted again on every read through latLngs, and null when the response had no geom.
   */
  internal val geometryCoordinates: List<LatLng>?
    get() = geoJsonGeometry?.latLngs()

}
