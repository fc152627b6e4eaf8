/*
 * Gson model of a vehicle marker image that can also be passed through an Android Parcel.
 * absoluteMarkerUrl builds the image address from the private base URL and the device density read
 * from Lordedex. writeToParcel and Creator must keep the same field order.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.lordedex.api.interfaces.Lordedex
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleMarkerUrl(
        @Expose
        @SerializedName("name") val name: String?,
        @Expose
        @SerializedName("marker_url") val markerUrl: String?,
        @Expose
        @SerializedName("base_url") private val baseUrl: String?
) : Parcelable {

    /**
     * Null when baseUrl is null, empty or whitespace. Otherwise it joins base, "drawable-",
     * density and "/pin.png". For example, base "B/" with density "hdpi" gives
     * "B/drawable-hdpi/pin.png".
     */
    val absoluteMarkerUrl: String?
        get() = if (baseUrl.isNullOrBlank())
            null
        else
            baseUrl + DRAWABLE + Lordedex.deviceDensity + VEHICLE_MARKER_IMAGE_NAME

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(markerUrl)
        out.writeString(baseUrl)
    }

    companion object {

        private const val DRAWABLE = "drawable-"
        private const val VEHICLE_MARKER_IMAGE_NAME = "/pin.png"

        @JvmField
        val CREATOR: Parcelable.Creator<VehicleMarkerUrl> = Creator()
    }

    class Creator : Parcelable.Creator<VehicleMarkerUrl> {
        override fun createFromParcel(parcel: Parcel): VehicleMarkerUrl {
            // Reads name, markerUrl and baseUrl in the order writeToParcel wrote them, so a
            // reordering there would swap the fields.
            return VehicleMarkerUrl(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VehicleMarkerUrl?> {
            return arrayOfNulls(size)
        }
    }
}
