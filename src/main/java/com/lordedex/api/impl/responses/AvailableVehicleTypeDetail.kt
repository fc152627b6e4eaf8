/*
 * Describes one vehicle type, filled by Gson from the JSON keys named in SerializedName, and able
 * to travel in a Parcel. writeToParcel writes every field in declaration order and
 * Creator.createFromParcel reads them back in the same order, so the two must change together.
 * Enums travel as constant names, Price parcels itself inline, and the nullable addons flag
 * carries a presence marker.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AvailableVehicleTypeDetail(
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("detail_text")
    internal val details: String,
    @Expose
    @SerializedName("estimated_fuel_efficiency_display")
    internal val estimatedFuelEfficiencyDisplay: String,
    @Expose
    @SerializedName("estimated_fuel_range_display")
    val estimatedFuelRangeDisplay: String,
    @Expose
    @SerializedName("vehicle_image_url")
    val imageUrlString: String?,
    @Expose
    @SerializedName("icon_image_url")
    internal val logoUrlString: String,
    @Expose
    @SerializedName("max_passengers")
    val maximumNumberOfPassengers: Int,
    @Expose
    @SerializedName("motor_type")
    val motorType: VehicleType.MotorType,
    @Expose
    val name: String,
    @Expose
    @SerializedName("transmission_type")
    val transmissionTypeNetworkModel: VehicleType.TransmissionTypeNetworkModel,
    @Expose
    val price: Price,
    @Expose
    @SerializedName("is_addons_available")
    val isAddonsAvailable: Boolean?,
    @Expose
    @SerializedName("service_id")
    val serviceId: String
) : Parcelable {

    /**
     * A reader knows fields only by position, so adding or reordering a write without the matching
     * read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(details)
        parcel.writeString(estimatedFuelEfficiencyDisplay)
        parcel.writeString(estimatedFuelRangeDisplay)
        // Null is allowed here and is read back as null.
        parcel.writeString(imageUrlString)
        parcel.writeString(logoUrlString)
        parcel.writeInt(maximumNumberOfPassengers)
        // Read back with valueOf, which throws if no constant has this name.
        parcel.writeString(motorType.name)
        parcel.writeString(name)
        parcel.writeString(transmissionTypeNetworkModel.name)
        // Price.CREATOR must consume exactly what this writes before serviceId is read.
        price.writeToParcel(parcel, flags)
        // A presence flag precedes the value; a null value writes only the flag.
        if (isAddonsAvailable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // True is stored as 1 and false as 0.
            parcel.writeInt(
                if (isAddonsAvailable) {
                    1
                } else {
                    0
                }
            )
        }
        parcel.writeString(serviceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AvailableVehicleTypeDetail> {

        override fun createFromParcel(parcel: Parcel): AvailableVehicleTypeDetail {
            // The !! on each non-null string throws if that slot holds null. The addons value
            // reads its second int only when the presence int is nonzero, so 1,0 gives false and a
            // lone 0 gives null.
            return AvailableVehicleTypeDetail(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                VehicleType.MotorType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                VehicleType.TransmissionTypeNetworkModel.valueOf(parcel.readString()!!),
                Price.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(i: Int): Array<AvailableVehicleTypeDetail?> {
            return arrayOfNulls(i)
        }
    }

    companion object {

        /**
         * JvmField makes CREATOR a static field, which is where Android looks for it when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AvailableVehicleTypeDetail> = Creator()
    }
}
