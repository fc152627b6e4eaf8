/*
 * Models a facility record that Gson builds from JSON, with each property mapped to a snake_case
 * key by @SerializedName, and lets it pass between Android components as a Parcelable.
 * writeToParcel and Creator.createFromParcel are a matched pair that write and read fields in one
 * fixed order. Nested amenities and images use their own writeToParcel and CREATOR, and each list
 * is preceded by its size. A change to a field's position, type or nullability must be made on
 * both sides, or every later value is read from the wrong slot.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Facility(
        @Expose @SerializedName("id") val id: Long,
        @Expose @SerializedName("lat") val latitude: Double,
        @Expose @SerializedName("lng") val longitude: Double,
        @Expose @SerializedName("title") val title: String,
        @Expose @SerializedName("additional_information") val additionalInfo: String,
        @Expose @SerializedName("address_display") val address_display: String?,
        @Expose @SerializedName("description") val description: String,
        @Expose @SerializedName("access_code") val accessCode: String?,
        @Expose @SerializedName("operator_name") val operatorName: String,
        @Expose @SerializedName("location_display") val locationDisplay: FacilityLocationDisplay,
        @Expose @SerializedName("amenities") val amenities: List<FacilityAmenity>,
        @Expose @SerializedName("images") val images: List<FacilityImage>,
        @Expose @SerializedName("access_requires_qr_code") val accessRequiresQR: Boolean,
        @Expose @SerializedName("enhanced_view") val isEnhancedViewEnabled: Boolean
) : Parcelable {

    /**
     * One entry of the amenities list. Both strings are non-null and are parcelled name first,
     * then icon URL.
     */
    data class FacilityAmenity(
            @Expose @SerializedName("name") val name: String,
            @Expose @SerializedName("icon_url") val iconUrl: String
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(iconUrl)
        }

        class Creator : Parcelable.Creator<FacilityAmenity> {
            override fun createFromParcel(parcel: Parcel): FacilityAmenity {
                // Reads the two strings in the order writeToParcel wrote them. The !! throws
                // NullPointerException if either slot holds null.
                return FacilityAmenity(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FacilityAmenity?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FacilityAmenity> = Creator()
        }
    }

    /**
     * Uses the same layout as FacilityAmenity, with description then URL, and neither may be null.
     */
    data class FacilityImage(
            @Expose @SerializedName("description") val description: String,
            @Expose @SerializedName("url") val url: String
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(description)
            dest.writeString(url)
        }

        class Creator : Parcelable.Creator<FacilityImage> {
            override fun createFromParcel(parcel: Parcel): FacilityImage {
                return FacilityImage(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FacilityImage?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FacilityImage> = Creator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The location display and each list element write themselves inline into this parcel, not as
     * tagged Parcelables, so createFromParcel must read them back at exactly these positions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(title)
        dest.writeString(additionalInfo)
        // address_display and accessCode may be null. writeString accepts null, and
        // createFromParcel reads these two without !!.
        dest.writeString(address_display)
        dest.writeString(description)
        dest.writeString(accessCode)
        dest.writeString(operatorName)
        locationDisplay.writeToParcel(dest, flags)
        // Each list is written as its size followed by its elements. For example, two amenities
        // give 2, name, iconUrl, name, iconUrl.
        dest.writeInt(amenities.size)
        amenities.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(images.size)
        images.forEach { it.writeToParcel(dest, flags) }

        // Booleans are stored as ints, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        dest.writeInt(if (accessRequiresQR) 1 else 0)
        dest.writeInt(if (isEnhancedViewEnabled) 1 else 0)
    }

    class Creator : Parcelable.Creator<Facility> {
        override fun createFromParcel(parcel: Parcel): Facility {
            // Kotlin evaluates arguments left to right, so the reads follow writeToParcel's order.
            // The fourth to ninth arguments are the six strings, and only the sixth and eighth
            // skip !!. Each map reads a count and then runs the element Creator that many times,
            // so a count of 0 gives an empty list.
            return Facility(parcel.readLong(), parcel.readDouble(), parcel.readDouble(),
                    parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString()!!, parcel.readString(), parcel.readString()!!,
                    FacilityLocationDisplay.CREATOR.createFromParcel(parcel),
                    (0 until parcel.readInt()).map {  FacilityAmenity.CREATOR.createFromParcel(parcel) },
                    (0 until parcel.readInt()).map {  FacilityImage.CREATOR.createFromParcel(parcel) },
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Facility?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Facility> = Creator()
    }
}
