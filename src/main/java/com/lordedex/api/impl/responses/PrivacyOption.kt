/*
 * Describes one privacy setting from the API, and Gson leaves its nullable flags null when the
 * JSON omits them. Derived properties turn those flags into plain Booleans for display.
 * writeToParcel and CREATOR use one shared field order.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PrivacyOption (
        @Expose val id: Long,
        @SerializedName("description") @Expose val description: String? = null,
        @SerializedName("name") @Expose val name: String? = null,
        @SerializedName("is_opt_in") @Expose private val isOptIn: Boolean? = null,
        @SerializedName("is_opted_in_default") @Expose private val optedInDefault: Boolean? = null,
        @SerializedName("checkbox_default") @Expose private val checkboxDefault: Boolean? = null,
        @SerializedName("checkbox_user") @Expose private val checkboxUser: Boolean? = null,
        @SerializedName("option_version") @Expose internal val optionVersion: Long? = null,
        @SerializedName("timestamp") @Expose private val timestamp: String? = null
        ) : Parcelable {
    /**
     * A missing is_opted_in_default counts as false.
     */
    val isOptedInDefault: Boolean
        get() = optedInDefault ?: false

    /**
     * Returns true if [checkboxUser] is not specified.
     */
    val hidePrivacyOption: Boolean
        get() = checkboxUser == null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(description)
        out.writeString(name)
        // Each Boolean is written as two ints: a presence marker, then 1 or 0. This keeps null,
        // false and true distinct, so checkboxUser = false is written as 1, 0.
        if (isOptIn == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(if (isOptIn) 1 else 0) }
        if (optedInDefault == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(if (optedInDefault) 1 else 0) }
        if (checkboxDefault == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(if (checkboxDefault) 1 else 0) }
        if (checkboxUser == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(if (checkboxUser) 1 else 0) }
        // optionVersion uses the same marker, but its value is written as a long.
        if (optionVersion == null) out.writeInt(0) else { out.writeInt(1); out.writeLong(optionVersion) }
        out.writeString(timestamp)
    }


    /**
     * Uses the user's choice first, then the default, then false. With checkboxUser null and
     * checkboxDefault true the result is true, and with checkboxUser false it is false whatever
     * the default is.
     */
    val checkboxDisplayDefault: Boolean
        get() = checkboxUser ?: checkboxDefault ?: false



    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivacyOption> = object : Parcelable.Creator<PrivacyOption> {
            override fun createFromParcel(parcel: Parcel): PrivacyOption {
                // Arguments are read from left to right, so each marker is read before its value.
                // The value is read only when the marker is nonzero, and any nonzero int becomes
                // true.
                return PrivacyOption(
                        parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<PrivacyOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
