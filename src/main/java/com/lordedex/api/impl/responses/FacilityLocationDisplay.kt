/*
 * Lets a facility's display details, parsed from JSON by Gson, be passed between Android
 * components as a Parcelable. The outer class and each nested class write their fields to a Parcel
 * in a fixed order, and each CREATOR reads them back in that same order. Nested objects are
 * written inline by calling their own writeToParcel, and read back by calling their CREATOR
 * directly. Nullable nested fields get a leading Int flag and non-null ones do not, so the writer
 * and reader must agree on each field's order and nullability.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FacilityLocationDisplay (
    @SerializedName("garage_name")
    @Expose
    val garageName: FacilityDisplayPair?,

    @SerializedName("logo")
    @Expose
    val logo: FacilityLogoUrl?,

    @SerializedName("after_hours_code")
    @Expose
    val afterHoursCode: FacilityDisplayAfterHoursCode,

    @SerializedName("location")
    @Expose
    val facilityLocation: FacilityDisplayLocation?,

    @SerializedName("entry_instructions")
    @Expose
    val entryInstructions: FacilityDisplayPair?,

    @SerializedName("exit_instructions")
    @Expose
    val exitInstructions: FacilityDisplayPair?,

    @SerializedName("operator_info")
    @Expose
    val operatorInfo: FacilityDisplayOperatorInfo?,

    @SerializedName("feedback")
    @Expose
    val feedback: FacilityDisplayFeedback
) : Parcelable {
    /**
     * Title/text pair reused for the garage name, instructions, location description and each
     * operator detail.
     */
    data class FacilityDisplayPair (
        @SerializedName("title")
        @Expose
        val title: String,

        @SerializedName("text")
        @Expose
        val text: String
    ) : Parcelable {

        override fun describeContents(): Int = 0
        /**
         * Writes title and then text, with no flag or length prefix, so createFromParcel must read
         * exactly two strings in that order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            writeString(title)
            writeString(text)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FacilityDisplayPair> {
                // The !! throws a NullPointerException if the parcel holds a null string at that
                // position, instead of building a pair with null text.
                override fun createFromParcel(source: Parcel): FacilityDisplayPair = source.run {
                    FacilityDisplayPair(
                        readString()!!,
                        readString()!!
                    )
                }
                // Required by Parcelable.Creator for parcelling arrays; slots start as null.
                override fun newArray(size: Int): Array<FacilityDisplayPair?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcelled as a single string, title, with no presence flag.
     */
    data class FacilityDisplayAfterHoursCode (
        @SerializedName("title")
        @Expose
        val title: String
    ) : Parcelable {

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FacilityDisplayAfterHoursCode> {
                override fun createFromParcel(source: Parcel): FacilityDisplayAfterHoursCode = source.run {
                    FacilityDisplayAfterHoursCode(
                        readString()!!
                    )
                }
                override fun newArray(size: Int): Array<FacilityDisplayAfterHoursCode?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Same layout as the after-hours code: one string. The outer class always writes it last.
     */
    data class FacilityDisplayFeedback (
        @SerializedName("title")
        @Expose
        val title: String
    ) : Parcelable {

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FacilityDisplayFeedback> {
                override fun createFromParcel(source: Parcel): FacilityDisplayFeedback = source.run {
                    FacilityDisplayFeedback(
                        readString()!!
                    )
                }
                override fun newArray(size: Int): Array<FacilityDisplayFeedback?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * All six fields are optional, so each is parcelled as a flag followed by the nested object's
     * own fields when present.
     */
    data class FacilityDisplayOperatorInfo (
        @SerializedName("lot_operator")
        @Expose
        val lotOperator: FacilityDisplayPair?,

        @SerializedName("lot_number")
        @Expose
        val lotNumber: FacilityDisplayPair?,

        @SerializedName("lot_type")
        @Expose
        val lotType: FacilityDisplayPair?,

        @SerializedName("access_type")
        @Expose
        val accessType: FacilityDisplayPair?,

        @SerializedName("phone_number")
        @Expose
        val phoneNumber: FacilityDisplayPair?,

        @SerializedName("hours")
        @Expose
        val hours: FacilityDisplayHours?
        ) : Parcelable {

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            // Example: lotOperator null and lotNumber present writes 0, then 1, then lotNumber's
            // title and text, then continues with lotType. Moving any of these lines means the
            // matching argument in createFromParcel must move too.
            if (lotOperator == null) writeInt(0) else { writeInt(1); lotOperator.writeToParcel(this, flags) }
            if (lotNumber == null) writeInt(0) else { writeInt(1); lotNumber.writeToParcel(this, flags) }
            if (lotType == null) writeInt(0) else { writeInt(1); lotType.writeToParcel(this, flags) }
            if (accessType == null) writeInt(0) else { writeInt(1); accessType.writeToParcel(this, flags) }
            if (phoneNumber == null) writeInt(0) else { writeInt(1); phoneNumber.writeToParcel(this, flags) }
            // hours is written in FacilityDisplayHours' own layout, which carries its own counts,
            // so it can sit at the end without a length.
            if (hours == null) writeInt(0) else { writeInt(1); hours.writeToParcel(this, flags) }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FacilityDisplayOperatorInfo> {
                // Kotlin evaluates the arguments left to right, so each readInt consumes the flag
                // of the next field in write order.
                override fun createFromParcel(source: Parcel): FacilityDisplayOperatorInfo = source.run {
                    FacilityDisplayOperatorInfo(
                        if (readInt() == 0) null else FacilityDisplayPair.CREATOR.createFromParcel(this),
                        if (readInt() == 0) null else FacilityDisplayPair.CREATOR.createFromParcel(this),
                        if (readInt() == 0) null else FacilityDisplayPair.CREATOR.createFromParcel(this),
                        if (readInt() == 0) null else FacilityDisplayPair.CREATOR.createFromParcel(this),
                        if (readInt() == 0) null else FacilityDisplayPair.CREATOR.createFromParcel(this),
                        if (readInt() == 0) null else FacilityDisplayHours.CREATOR.createFromParcel(this)
                    )
                }
                override fun newArray(size: Int): Array<FacilityDisplayOperatorInfo?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * description is non-null, so its pair is written directly with no flag in front.
     */
    data class FacilityDisplayLocation (
        @SerializedName("description")
        @Expose
        val description: FacilityDisplayPair
    ) : Parcelable {

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            // Delegates to the pair, so a location takes up exactly two strings in the parcel.
            description.writeToParcel(this, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FacilityDisplayLocation> {
                override fun createFromParcel(source: Parcel): FacilityDisplayLocation = source.run {
                    FacilityDisplayLocation(
                        FacilityDisplayPair.CREATOR.createFromParcel(this)
                    )
                }
                override fun newArray(size: Int): Array<FacilityDisplayLocation?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds only the image URL string; the outer class flags it because logo may be null.
     */
    data class FacilityLogoUrl (
        @SerializedName("logo_image_url")
        @Expose
        val logoImageUrl: String
    ) : Parcelable {

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            writeString(logoImageUrl)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FacilityLogoUrl> {
                override fun createFromParcel(source: Parcel): FacilityLogoUrl = source.run {
                    FacilityLogoUrl(
                        readString()!!
                    )
                }
                override fun newArray(size: Int): Array<FacilityLogoUrl?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * hours is a list of string maps. Each map is written as its entry count followed by
     * alternating keys and values.
     */
    data class FacilityDisplayHours (
        @SerializedName("title")
        @Expose
        val title: String,

        @SerializedName("hours")
        @Expose
        val hours: List<Map<String, String>>
        ) : Parcelable {

        override fun describeContents(): Int = 0
        /**
         * Example: title "Hours" with one map holding the single entry day→open writes "Hours", 1,
         * 1, "day", "open". An empty list writes just the title and 0.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.run {
            writeString(title)
            writeInt(hours.size)
            // Entries go out in the map's own iteration order, and the reader rebuilds them in
            // that order.
            hours.forEach { hourPair ->
                writeInt(hourPair.size)
                hourPair.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FacilityDisplayHours> {
                // The map is built with nullable types because readString returns String?. The
                // cast to Map<String, String> is not checked at runtime, which is why the warning
                // is suppressed.
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(source: Parcel): FacilityDisplayHours = source.run {
                    val facilityHoursTitle = readString()!!
                    val mapHoursSize = readInt()
                    val facilityMainHours = mutableListOf<Map<String, String>>()
                    // The outer count gives how many maps follow; a count of 0 skips the loop and
                    // yields an empty list.
                    for (i in 0 until mapHoursSize) {
                        val mapHourSize = readInt()
                        // mutableMapOf keeps insertion order, so each map keeps the order in which
                        // its entries were written.
                        val facilityHoursMap = mutableMapOf<String?, String?>()
                        // The inner count tells how many key/value string pairs belong to this map
                        // before the next map's count begins.
                        for (j in 0 until mapHourSize) {
                            val key = readString()
                            val value = readString()
                            facilityHoursMap[key] = value
                        }
                        facilityMainHours.add(facilityHoursMap as Map<String, String>)
                    }

                    FacilityDisplayHours(
                        facilityHoursTitle,
                        facilityMainHours
                    )
                }
                override fun newArray(size: Int): Array<FacilityDisplayHours?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are parcelled, so no content flags are reported.
     */
    override fun describeContents(): Int = 0
    // Nullable fields are written with a leading presence flag (0 = null, 1 = present).
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        if (garageName == null) writeInt(0) else { writeInt(1); garageName.writeToParcel(this, flags) }
        if (logo == null) writeInt(0) else { writeInt(1); logo.writeToParcel(this, flags) }
        // afterHoursCode gets no presence flag; its title string follows the garageName and logo
        // entries directly.
        afterHoursCode.writeToParcel(this, flags)
        if (facilityLocation == null) writeInt(0) else { writeInt(1); facilityLocation.writeToParcel(this, flags) }
        if (entryInstructions == null) writeInt(0) else { writeInt(1); entryInstructions.writeToParcel(this, flags) }
        if (exitInstructions == null) writeInt(0) else { writeInt(1); exitInstructions.writeToParcel(this, flags) }
        if (operatorInfo == null) writeInt(0) else { writeInt(1); operatorInfo.writeToParcel(this, flags) }
        // feedback is written last and unflagged, matching the final argument read in
        // createFromParcel.
        feedback.writeToParcel(this, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FacilityLocationDisplay> {
            // The arguments follow the constructor's property order, which is also the write
            // order. Flags are read only for the nullable properties; afterHoursCode and feedback
            // are read directly.
            override fun createFromParcel(source: Parcel): FacilityLocationDisplay = source.run {
                FacilityLocationDisplay(
                    if (readInt() == 0) null else FacilityDisplayPair.CREATOR.createFromParcel(this),
                    if (readInt() == 0) null else FacilityLogoUrl.CREATOR.createFromParcel(this),
                    FacilityDisplayAfterHoursCode.CREATOR.createFromParcel(this),
                    if (readInt() == 0) null else FacilityDisplayLocation.CREATOR.createFromParcel(this),
                    if (readInt() == 0) null else FacilityDisplayPair.CREATOR.createFromParcel(this),
                    if (readInt() == 0) null else FacilityDisplayPair.CREATOR.createFromParcel(this),
                    if (readInt() == 0) null else FacilityDisplayOperatorInfo.CREATOR.createFromParcel(this),
                    FacilityDisplayFeedback.CREATOR.createFromParcel(this)
                )
            }
            // Standard array factory for Parcelable.Creator; it returns an array of nulls of the
            // requested size.
            override fun newArray(size: Int): Array<FacilityLocationDisplay?> = arrayOfNulls(size)
        }
    }
}
