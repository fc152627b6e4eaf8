package com.lordedex.api.impl.responses

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.data.network.geojson.Geometry
import com.lordedex.api.utils.latLngs
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

@SuppressLint("ParcelCreator")
@Parcelize
data class Station(
  @a_2 @c_2("id") val id: String,
  @a_2 @c_2("name") val name: String,
  @a_2 @c_2("codename") val codeName: String,
  @a_2 @c_2("location") val location: LocationPlus,
  @a_2 @c_2("selected_carsharing_service_for_user") val selectedCarsharingService: Long,
  @a_2 @c_2("description_url") val descriptionURL: String?,
  @a_2 @c_2("access_code") val accessCode: String?,
  @a_2 @c_2("distance") val distance: String? = null,
  @a_2 @c_2("available_vehicle_types") val availableVehicleTypes: List<VehicleType>? = null,
  @a_2 @c_2("service_id") val serviceId: String? = null,
  @a_2 @c_2("geom") private val geoJsonGeometry: Geometry? = null
) : Parcelable {

  /**
   * Null when there is no geometry; recomputed on each access, not cached.
   */
  internal val geometryCoordinates: List<LatLng>?
    get() = geoJsonGeometry?.latLngs()

}
