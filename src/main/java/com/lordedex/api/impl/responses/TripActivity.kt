/*
 * Holds one trip activity as read from JSON by Gson, where fields are matched by their
 * SerializedName keys, and copies it through Android Parcels by hand. writeToParcel writes the
 * fields in constructor order. Creator.createFromParcel reads them back in that same order and
 * passes them to the constructor by position. The write order, the read order and the constructor
 * parameter order must therefore stay in step. Most nullable fields that are not strings or dates
 * are written with a leading 0/1 presence int. formattedStartAddress gives a start address for
 * display.
 */
package com.lordedex.api.impl.responses

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.api.impl.responses.addon.AddOn
import com.lordedex.api.impl.responses.businesstobusiness.ApprovalStatus
import com.lordedex.api.impl.responses.businesstobusiness.CostCenter
import com.lordedex.api.interfaces.models.ActivityResource
import java.util.Date

/**
 * Only id, isBusiness and addons have no default, so Kotlin callers must always pass them. Creator
 * supplies every argument by position.
 */
data class TripActivity(
    @Expose val id: Long,
    @Expose
    @SerializedName("driver_image_uri") internal val driverImageUrlString: String? = null,
    @Expose
    @SerializedName("driver_name") internal val driverName: String? = null,
    @Expose
    @SerializedName("end_location") val endLocation: LocationPlus? = null,
    @Expose
    @SerializedName("end_date_time") val endsOnDate: Date? = null,
    @Expose
    @SerializedName("resource_id") internal val resourceId: Long = 0,
    @Expose
    @SerializedName("service_name") internal val serviceName: String? = null,
    @Expose
    @SerializedName("service_id") val serviceId: Long? = null,
    @Expose
    @SerializedName("start_location") val startLocation: LocationPlus? = null,
    @Expose
    @SerializedName("start_date_time") val startsOnDate: Date? = null,
    @Expose
    @SerializedName("type") internal val type: ActivityResource.ActivityType? = null,
    @Expose
    @SerializedName("vehicle_image_uri") val vehicleImageUrlString: String? = null,
    @Expose
    @SerializedName("vehicle_name") val vehicleName: String? = null,
    @Expose
    @SerializedName("vehicle_license_plate") val vehicleLicensePlate: String? = null,
    @Expose
    @SerializedName("start_station") val startStation: ActivityStation? = null,
    @Expose
    @SerializedName("end_station") val endStation: ActivityStation? = null,
    @Expose
    @SerializedName("is_business") val isBusiness: Boolean?,
    @Expose
    @SerializedName("addons") val addons: List<AddOn>?,
    @Expose
    @SerializedName("approval_status") val approvalStatus: ApprovalStatus? = null,
    @Expose
    @SerializedName("cost_center") val costCenter: CostCenter? = null,
    @Expose
    @SerializedName("cost_center_free_text") val costCenterName: String? = null,
    @Expose
    @SerializedName("vehicle_category") val vehicleCategory: Vehicle.VehicleCategory? = null,
    @Expose
    @SerializedName("status") val status: String? = null
) : Parcelable {

    val formattedStartAddress: String?
        get() {
            // Uses the start location's address first. It falls back to the start station's
            // location only when that address is null, which includes a startLocation whose
            // formattedAddress is null. The result is null when neither source has an address.
            return startLocation?.formattedAddress
                ?: startStation?.let { it.location?.formattedAddress }
        }

    override fun describeContents(): Int {
        // No special content flags are reported for this object.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(driverImageUrlString)
        parcel.writeString(driverName)
        // This shows the presence-flag pattern used below: 0 for null, or 1 followed by the value.
        // The reader checks the flag and reads no value after a 0.
        if (endLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            endLocation.writeToParcel(parcel, flags)
        }
        // Dates go through writeSerializable, which can store null itself, so they need no
        // presence flag.
        parcel.writeSerializable(endsOnDate)
        // resourceId is a non-null Long that defaults to 0, so it is written with no flag.
        parcel.writeLong(resourceId)
        parcel.writeString(serviceName)
        // writeLong cannot encode null, so a flag is needed to keep a null serviceId apart from a
        // real value.
        if (serviceId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(serviceId)
        }
        if (startLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            startLocation.writeToParcel(parcel, flags)
        }

        parcel.writeSerializable(startsOnDate)

        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by constant name and read back with valueOf. A name that matches
            // no constant makes the read throw IllegalArgumentException.
            parcel.writeString(type.name)
        }

        parcel.writeString(vehicleImageUrlString)
        parcel.writeString(vehicleName)
        parcel.writeString(vehicleLicensePlate)

        if (startStation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            startStation.writeToParcel(parcel, flags)
        }

        if (endStation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            endStation.writeToParcel(parcel, flags)
        }

        // A Boolean takes up to two ints. For example, true writes 1,1, false writes 1,0 and null
        // writes 0.
        if (isBusiness == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isBusiness) 1 else 0)
        }

        if (addons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size comes before the elements so the reader knows how many AddOns to read. An
            // empty list writes 1,0 and reads back as an empty list, not as null.
            parcel.writeInt(addons.size)
            addons.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (approvalStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            approvalStatus.writeToParcel(parcel, flags)
        }

        if (costCenter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            costCenter.writeToParcel(parcel, flags)
        }

        // writeString can store null itself, so strings need no flag.
        parcel.writeString(costCenterName)

        if (vehicleCategory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(vehicleCategory.name)
        }

        // status is written last, and the reader must read it last as well.
        parcel.writeString(status)

    }

    class Creator : Parcelable.Creator<TripActivity> {
        override fun createFromParcel(parcel: Parcel): TripActivity {
            // Each read takes the bytes from the matching write. If one read is added, dropped or
            // reordered, every field after it is read out of line.
            return TripActivity(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<LocationPlus>().createFromParcel(
                    parcel
                ),
                parcel.readSerializable() as Date?,
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcelableCreator<LocationPlus>().createFromParcel(
                    parcel
                ),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) null else ActivityResource.ActivityType.valueOf(
                    parcel.readString()!!
                ),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ActivityStation.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else ActivityStation.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                    ArrayList<AddOn>(count).apply {
                        // Reads exactly the number of AddOns given by the size written before
                        // them, into a list sized in advance to that number.
                        for (i in 0 until count) {
                            add(AddOn.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else ApprovalStatus.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else CostCenter.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Vehicle.VehicleCategory.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        /**
         * Returns an all-null array of the requested size, for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<TripActivity?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TripActivity> = Creator()
    }
}
