/*
 * Models a service record that Gson reads from JSON, and lets it travel through Android Parcels
 * together with its nested rule, UI-detail and fee or tax types. Gson fills fields from their
 * @SerializedName keys, and every field carries @Expose, which matters when Gson is set to skip
 * unexposed fields. Each Parcelable type writes its fields in a fixed order in writeToParcel, and
 * its CREATOR reads them back in exactly that order, so both sides must change together. Nested
 * objects are written inline through their own writeToParcel and read back through the matching
 * CREATOR, so one Service parcel is a single flat stream. Enums travel by constant name.
 */
package com.lordedex.api.impl.responses

import android.os.Parcel
import android.os.Parcelable
import java.util.TimeZone
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds one service as parsed from JSON. Fields without defaults must be passed on construction.
 * When Kotlin callers omit them, isScheduledRentalRequestsEnabled falls back to false,
 * autoPickRank to 0 and isSendLocationWhenEndRentalEnabled to false. As a data class, equals,
 * hashCode and copy cover every constructor field, including the nested lists and objects.
 */
data class Service(
    @Expose val id: Long,
    @SerializedName("center_lat") @Expose val centerLatitude: Double,
    @SerializedName("center_lng") @Expose val centerLongitude: Double,
    @SerializedName("description") @Expose internal val description: String?,
    @SerializedName("is_exclusive") @Expose internal val exclusive: Boolean?,
    @SerializedName("name") @Expose val name: String?,
    @SerializedName("registration_fee") @Expose internal val registrationFee: Double?,
    @SerializedName("is_registration_fee_taxable") @Expose internal val isRegistrationFeeTaxable: Boolean?,
    @SerializedName("registration_fee_text") @Expose internal val registrationFeeText: String?,
    @SerializedName("service_radius") @Expose internal val serviceRadius: Int?,
    @SerializedName("time_zone") @Expose internal val timeZoneString: String?,
    @SerializedName("product") @Expose internal val product: Product?,
    @SerializedName("user_groups") @Expose internal val userGroupIds: List<Long>?,
    @SerializedName("vehicle_groups") @Expose internal val vehicleGroupIds: List<Long>?,
    @SerializedName("scheduled_rental_requests_enabled") @Expose internal val isScheduledRentalRequestsEnabled: Boolean = false,
    @SerializedName("auto_pick_rank") @Expose internal val autoPickRank: Int = 0,
    @SerializedName("alert_settings") @Expose internal val alertSettings: Int?,
    @SerializedName("auto_classify_users_into_groups") @Expose internal val isAutoClassifyUsersIntoGroups: Boolean?,
    @SerializedName("default_user_group") @Expose internal val defaultUserGroup: Int?,
    @SerializedName("default_user_group_id") @Expose internal val defaultUserGroupId: Int?,
    @SerializedName("payments_enabled") @Expose internal val isPaymentsEnabled: Boolean?,
    @SerializedName("rules") @Expose internal val ruleInfo: RuleInfo?,
    @SerializedName("scheduled_rental_requests_master_enabled") @Expose internal val scheduledRentalRequestsEnabled: Boolean,
    @SerializedName("scheduled_rental_requests_station_locations") @Expose internal val scheduledRentalRequestSationLocations: List<Long>?,
    @SerializedName("scheduled_rental_requests_type") @Expose internal val scheduledRentalRequestType: ScheduledRentalRequestType?,
    @SerializedName("service_details") @Expose internal val uiDetail: UiDetail?,
    @SerializedName("logo") @Expose val logoUrl: String?,
    @SerializedName("is_business") @Expose internal val isBusiness: Boolean,
    @SerializedName("currency_code") @Expose val currencyCode: String?,
    @SerializedName("currency_prefix") @Expose val currencyPrefix: String?,
    @SerializedName("currency_suffix") @Expose val currencySuffix: String?,
    @SerializedName("enable_end_rental_with_user_phone_location") @Expose val isSendLocationWhenEndRentalEnabled: Boolean? = false,
    @SerializedName("scheduled_rental_quick_extensions_times") @Expose val scheduledRentalQuickExtensionsTimes: List<Int>?
) : Parcelable {

    // Computed on every read rather than stored. A null string gives null. TimeZone.getTimeZone
    // returns the GMT zone for an ID it does not recognise, so an unknown time_zone value yields
    // GMT rather than null.
    val timeZone: TimeZone?
        get() = if (timeZoneString == null) null else TimeZone.getTimeZone(timeZoneString)

    // Unwraps the nullable exclusive flag with !!. Calling it when is_exclusive was absent from
    // the JSON or the parcel throws NullPointerException, so callers need that value to be
    // present.
    fun isExclusive(): Boolean {
        return exclusive!!
    }

    // Identity comparison is the same as equality for enum constants, because each constant is a
    // single instance. A null type returns false.
    fun isOnDemandPickupAvailable(): Boolean {
        return scheduledRentalRequestType === ScheduledRentalRequestType.ONDEMAND_PICKUP
    }

    // 0 means the parcel holds no file descriptors. Each nested type in this class returns the
    // same.
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The three non-null leading fields go first with no presence flag. Strings such as
        // description need no flag either, because Parcel.writeString accepts null and readString
        // returns it.
        out.writeLong(id)
        out.writeDouble(centerLatitude)
        out.writeDouble(centerLongitude)
        out.writeString(description)

        // A nullable Boolean takes two ints when present. For example, false is written as 1 then
        // 0, true as 1 then 1, and null as a single 0. The reader turns the second int back into a
        // Boolean with != 0.
        if (exclusive == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (exclusive) 1 else 0)
        }

        out.writeString(name)

        if (registrationFee == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(registrationFee)
        }

        if (isRegistrationFeeTaxable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isRegistrationFeeTaxable) 1 else 0)
        }

        out.writeString(registrationFeeText)

        if (serviceRadius == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(serviceRadius)
        }

        out.writeString(timeZoneString)

        // The enum goes by its constant name, not its ordinal, and createFromParcel rebuilds it
        // with Product.valueOf. Reordering constants therefore keeps parcels readable, while
        // renaming one changes what is written and accepted.
        if (product == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(product.name)
        }

        // Lists are written as presence flag, then size, then elements, so null and empty stay
        // distinct. Null gives 0, an empty list gives 1, 0, and [7, 9] gives 1, 2, 7L, 9L.
        if (userGroupIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(userGroupIds.size)

            for (ugId in userGroupIds) {
                out.writeLong(ugId)
            }
        }

        if (vehicleGroupIds == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(vehicleGroupIds.size)

            for (vgId in vehicleGroupIds) {
                out.writeLong(vgId)
            }
        }

        // This is the value from scheduled_rental_requests_enabled. The similarly named
        // scheduledRentalRequestsEnabled, from the master key, is written later at its own
        // position. Both are non-null, as is autoPickRank, so each takes one int with no presence
        // flag.
        out.writeInt(if (isScheduledRentalRequestsEnabled) 1 else 0)
        out.writeInt(autoPickRank)

        if (alertSettings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(alertSettings)
        }

        if (isAutoClassifyUsersIntoGroups == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isAutoClassifyUsersIntoGroups) 1 else 0)
        }

        if (defaultUserGroup == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(defaultUserGroup)
        }

        if (defaultUserGroupId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(defaultUserGroupId)
        }

        if (isPaymentsEnabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isPaymentsEnabled) 1 else 0)
        }

        // Nested Parcelables are written inline through their own writeToParcel, not
        // writeParcelable. No class name is stored, so the reader must call RuleInfo.CREATOR
        // directly at this same point in the stream.
        if (ruleInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ruleInfo.writeToParcel(out, flags)
        }

        // Master flag from scheduled_rental_requests_master_enabled. It is non-null, so it has no
        // presence flag.
        out.writeInt(if (scheduledRentalRequestsEnabled) 1 else 0)

        if (scheduledRentalRequestSationLocations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(scheduledRentalRequestSationLocations.size)

            for (ssl in scheduledRentalRequestSationLocations) {
                out.writeLong(ssl)
            }
        }

        if (scheduledRentalRequestType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(scheduledRentalRequestType.name)
        }

        // UiDetail writes its cards, and each card writes its detail points, so this one call can
        // emit several nested layers. Any change to those writers shifts every field written after
        // this point.
        if (uiDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            uiDetail.writeToParcel(out, flags)
        }

        out.writeString(logoUrl)
        out.writeInt(if (isBusiness) 1 else 0)
        out.writeString(currencyCode)
        out.writeString(currencyPrefix)
        out.writeString(currencySuffix)

        // The field has a default of false but is declared nullable, so it still gets a presence
        // flag.
        if (isSendLocationWhenEndRentalEnabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isSendLocationWhenEndRentalEnabled) 1 else 0)
        }

        // Last field, and createFromParcel reads it last too. A field appended here must also be
        // read at the end of the reader.
        if (scheduledRentalQuickExtensionsTimes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(scheduledRentalQuickExtensionsTimes.size)

            for (time in scheduledRentalQuickExtensionsTimes) {
                out.writeInt(time)
            }
        }
    }

    // Time limits from the rules object, each an optional Int. This is a plain class, not a data
    // class, so equals compares instances. That also decides whether two Services holding separate
    // RuleInfo objects compare equal.
    class RuleInfo(
        @Expose internal val id: Long,
        @SerializedName("max_seconds_to_end") @Expose internal val maxSecondsToEnd: Int?,
        @SerializedName("max_seconds_to_start") @Expose internal val maxSecondsToStart: Int?,
        @SerializedName("min_seconds_to_end") @Expose internal val minSecondsToEnd: Int?,
        @SerializedName("min_seconds_to_start") @Expose internal val minSecondsToStart: Int?,
        @SerializedName("reservation_interval") @Expose internal val reservationInterinternal: Int?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is id, then five flag-prefixed ints in declaration order. For example,
         * maxSecondsToEnd = 3600 with every other limit null writes id, 1, 3600, 0, 0, 0, 0.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(id)

            if (maxSecondsToEnd == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(maxSecondsToEnd)
            }

            if (maxSecondsToStart == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(maxSecondsToStart)
            }

            if (minSecondsToEnd == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(minSecondsToEnd)
            }

            if (minSecondsToStart == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(minSecondsToStart)
            }

            if (reservationInterinternal == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(reservationInterinternal)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RuleInfo> = object : Parcelable.Creator<RuleInfo> {

                // Each line reads the flag first and the value only when the flag is non-zero.
                // This mirrors the writer, which emits no value int for null, and keeps the stream
                // aligned.
                override fun createFromParcel(parcel: Parcel): RuleInfo {
                    val id = parcel.readLong()

                    val maxSecondsToEnd = if (parcel.readInt() == 0) null else parcel.readInt()
                    val maxSecondsToStart = if (parcel.readInt() == 0) null else parcel.readInt()
                    val minSecondsToEnd = if (parcel.readInt() == 0) null else parcel.readInt()
                    val minSecondsToStart = if (parcel.readInt() == 0) null else parcel.readInt()
                    val reservationInterinternal = if (parcel.readInt() == 0) null else parcel.readInt()

                    return RuleInfo(id, maxSecondsToEnd, maxSecondsToStart, minSecondsToEnd, minSecondsToStart, reservationInterinternal)
                }

                // Required by Parcelable.Creator for building typed arrays. Every slot starts as
                // null.
                override fun newArray(size: Int): Array<RuleInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // One bullet of a UiCard: an id plus an optional image URL and text. None of the three gets a
    // presence flag, because the strings carry their own null marker.
    data class DetailPoint(
        @Expose internal val id: Long,
        @SerializedName("image_url") @Expose val imageUrlString: String?,
        @SerializedName("text") @Expose internal val text: String?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(id)
            out.writeString(imageUrlString)
            out.writeString(text)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DetailPoint> = object : Parcelable.Creator<DetailPoint> {

                override fun createFromParcel(parcel: Parcel): DetailPoint {
                    // Arguments are evaluated left to right, so the reads happen in id,
                    // imageUrlString, text order, matching writeToParcel.
                    return DetailPoint(parcel.readLong(), parcel.readString(), parcel.readString())
                }

                override fun newArray(size: Int): Array<DetailPoint?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // A card inside UiDetail. Unlike the other nested ids, this id is nullable and so is written
    // behind a presence flag.
    data class UiCard(
        @Expose internal val id: Long?,
        @SerializedName("description") @Expose internal val description: String?,
        @SerializedName("detail_points") @Expose val detailPoints: List<DetailPoint>?,
        @SerializedName("image_url") @Expose internal val imageUrl: String?,
        @SerializedName("title") @Expose internal val title: String?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            if (id == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeLong(id)
            }

            out.writeString(description)

            if (detailPoints == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(detailPoints.size)

                // Points are written back to back with no separators. The reader finds where each
                // one ends only because DetailPoint.CREATOR consumes exactly one long and two
                // strings.
                for (point in detailPoints) {
                    point.writeToParcel(out, flags)
                }
            }

            out.writeString(imageUrl)
            out.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UiCard> = object : Parcelable.Creator<UiCard> {

                override fun createFromParcel(parcel: Parcel): UiCard {
                    val id = if (parcel.readInt() == 0) null else parcel.readLong()

                    val description = parcel.readString()

                    val detailPoints = if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        // The size read from the parcel sets both the initial capacity and the
                        // loop count. A size of 0 gives an empty list, which stays distinct from
                        // null.
                        val points = ArrayList<DetailPoint>(size)

                        for (i in 0 until size) {
                            points.add(DetailPoint.CREATOR.createFromParcel(parcel))
                        }

                        points
                    }

                    val image = parcel.readString()
                    val title = parcel.readString()

                    return UiCard(id, description, detailPoints, image, title)
                }

                override fun newArray(size: Int): Array<UiCard?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // Service details that hold a title, a description and an optional list of cards, each card
    // parcelled inline after the list size.
    data class UiDetail(
        @Expose internal val id: Long,
        @SerializedName("description") @Expose internal val description: String?,
        @SerializedName("title") @Expose internal val title: String?,
        @SerializedName("cards") @Expose internal val uiCards: List<UiCard>?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(id)
            out.writeString(description)
            out.writeString(title)

            if (uiCards == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(uiCards.size)

                for (uiCard in uiCards) {
                    uiCard.writeToParcel(out, flags)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UiDetail> = object : Parcelable.Creator<UiDetail> {

                override fun createFromParcel(parcel: Parcel): UiDetail {
                    val id = parcel.readLong()
                    val description = parcel.readString()
                    val title = parcel.readString()

                    // Same flag, size and elements layout the writer uses. Each UiCard.CREATOR
                    // call also consumes that card's own detail points before the next card
                    // starts.
                    val uiCards = if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        val cards = ArrayList<UiCard>(size)

                        for (i in 0 until size) {
                            cards.add(UiCard.CREATOR.createFromParcel(parcel))
                        }

                        cards
                    }

                    return UiDetail(id, description, title, uiCards)
                }

                override fun newArray(size: Int): Array<UiDetail?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // Gson maps each JSON string to the constant named by its @SerializedName. The parcel uses
    // name(), which here spells the same as those JSON strings.
    enum class ScheduledRentalRequestType {
        
        @SerializedName("COUNTERLESS")
        COUNTERLESS,
        
        @SerializedName("STATION_BASED")
        STATION_BASED,
        
        @SerializedName("ONDEMAND_PICKUP")
        ONDEMAND_PICKUP
    }

    // JSON uses the mixed-case spellings such as Carsharing, while parcels carry the Kotlin names
    // such as CARSHARING. valueOf accepts only the Kotlin names, so the two spellings cannot be
    // swapped.
    enum class Product {
        @SerializedName("Carsharing")
        CARSHARING,
        @SerializedName("Ridesharing")
        RIDESHARING
    }

    // A named tax with an optional percent, parcelled as id, then name, then a flagged double.
    data class AdditionalTax(
        @Expose internal val id: Long,
        @SerializedName("name") @Expose internal val name: String?,
        @SerializedName("percent") @Expose internal val percent: Double?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(id)
            out.writeString(name)

            if (percent == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeDouble(percent)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AdditionalTax> = object : Parcelable.Creator<AdditionalTax> {

                override fun createFromParcel(parcel: Parcel): AdditionalTax {
                    val id = parcel.readLong()
                    val name = parcel.readString()
                    val percent = if (parcel.readInt() == 0) null else parcel.readDouble()

                    return AdditionalTax(id, name, percent)
                }

                override fun newArray(size: Int): Array<AdditionalTax?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // A named fee with an optional amount and taxable flag. The amount and isTaxable each get a
    // presence flag, while the name relies on the string's own null marker.
    data class AdditionalFee(
        @Expose internal val id: Long,
        @SerializedName("amount") @Expose internal val amount: Double?,
        @SerializedName("name") @Expose internal val name: String?,
        @SerializedName("taxable") @Expose internal val isTaxable: Boolean?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(id)

            if (amount == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeDouble(amount)
            }

            out.writeString(name)

            if (isTaxable == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (isTaxable) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AdditionalFee> = object : Parcelable.Creator<AdditionalFee> {

                override fun createFromParcel(parcel: Parcel): AdditionalFee {
                    val id = parcel.readLong()
                    val amount = if (parcel.readInt() == 0) null else parcel.readDouble()
                    val name = parcel.readString()
                    // Same two-int encoding for a nullable Boolean as in Service: a lone 0 means
                    // null, and otherwise the second int decides.
                    val isTaxable = if (parcel.readInt() == 0) null else parcel.readInt() != 0

                    return AdditionalFee(id, amount, name, isTaxable)
                }

                override fun newArray(size: Int): Array<AdditionalFee?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // @JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism looks up
    // by that exact name.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Service> = object : Parcelable.Creator<Service> {

            // Reads in exactly the order writeToParcel writes. One missing or extra read anywhere
            // shifts every later field.
            override fun createFromParcel(parcel: Parcel): Service {
                val id = parcel.readLong()
                val centerLat = parcel.readDouble()
                val centerLng = parcel.readDouble()
                val description = parcel.readString()
                val exclusive = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val name = parcel.readString()
                val regFee = if (parcel.readInt() == 0) null else parcel.readDouble()
                val isTaxable = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val regFeeText = parcel.readString()
                val serviceRadius = if (parcel.readInt() == 0) null else parcel.readInt()
                val timeZone = parcel.readString()
                // !! throws if the stored name string is null. valueOf throws
                // IllegalArgumentException for a name with no matching constant.
                val product = if (parcel.readInt() == 0) null else Product.valueOf(parcel.readString()!!)

                val userGroupIds = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val ids = ArrayList<Long>(size)

                    for (i in 0 until size) {
                        ids.add(parcel.readLong())
                    }

                    ids
                }

                val vehicleGroupIds = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val ids = ArrayList<Long>(size)

                    for (i in 0 until size) {
                        ids.add(parcel.readLong())
                    }

                    ids
                }

                // Non-null values are read directly with no presence int, because writeToParcel
                // writes none for them.
                val isScheduledRentalRequestsEnabled = parcel.readInt() != 0
                val autoPickRank = parcel.readInt()
                val alertSettings = if (parcel.readInt() == 0) null else parcel.readInt()
                val isAutoClassifyUsersIntoGroups = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val defaultUserGroup = if (parcel.readInt() == 0) null else parcel.readInt()
                val defaultUserGroupId = if (parcel.readInt() == 0) null else parcel.readInt()
                val isPaymentsEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                // A flag of 1 hands the parcel to RuleInfo.CREATOR. That reader consumes the id
                // and all five flag-and-value groups before control returns here.
                val ruleInfo = if (parcel.readInt() == 0) null else RuleInfo.CREATOR.createFromParcel(parcel)
                val scheduledRentalRequestsEnabled = parcel.readInt() != 0

                val scheduledRentalRequestSL = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val locations = ArrayList<Long>(size)

                    for (i in 0 until size) {
                        locations.add(parcel.readLong())
                    }

                    locations
                }

                val scheduledRentalRequestType = if (parcel.readInt() == 0) null else
                    ScheduledRentalRequestType.valueOf(parcel.readString()!!)
                // UiDetail.CREATOR consumes the whole nested run of cards and points, so logoUrl
                // is read only after that subtree ends.
                val uiDetail = if (parcel.readInt() == 0) null else UiDetail.CREATOR.createFromParcel(parcel)
                val logoUrlString = parcel.readString()
                val isBusiness = parcel.readInt() != 0
                val currencyCode = parcel.readString()
                val currencyPrefix = parcel.readString()
                val currencySuffix = parcel.readString()
                val isSendLocationWhenEndRentalEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0

                val scheduledRentalQuickExtensionsTimes = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val times = ArrayList<Int>(size)

                    for (i in 0 until size) {
                        times.add(parcel.readInt())
                    }

                    times
                }

                // Arguments are positional and follow the constructor's declaration order. The
                // look-alike isScheduledRentalRequestsEnabled and scheduledRentalRequestsEnabled
                // must stay in their own slots, the 15th and the 23rd.
                return Service(id, centerLat, centerLng, description, exclusive, name, regFee,
                        isTaxable, regFeeText, serviceRadius, timeZone, product, userGroupIds, vehicleGroupIds,
                        isScheduledRentalRequestsEnabled, autoPickRank, alertSettings, isAutoClassifyUsersIntoGroups,
                        defaultUserGroup, defaultUserGroupId, isPaymentsEnabled, ruleInfo,
                        scheduledRentalRequestsEnabled, scheduledRentalRequestSL, scheduledRentalRequestType,
                        uiDetail, logoUrlString, isBusiness, currencyCode, currencyPrefix, currencySuffix,
                        isSendLocationWhenEndRentalEnabled, scheduledRentalQuickExtensionsTimes)
            }

            // Creates an empty typed array for Parcel's array helpers. Its slots stay null until
            // filled.
            override fun newArray(size: Int): Array<Service?> {
                return arrayOfNulls(size)
            }
        }
    }
}
