/*
 * Models a customer record that Gson reads from server JSON and can write back out. Each field is
 * mapped to a JSON key by its annotation, and some fields accept an alternate key. Fields marked
 * with serialize = false are read in but left out of output when Gson honours Expose. The computed
 * properties in the class body work out id, email, verification status and profile type from the
 * raw fields on every read, so no call order or shared state is involved. Nested types hold the
 * blocked vehicle, licence and identity verification sub-objects, plus enums of profile values and
 * of JSON key names.
 */
package com.lordedex.api.impl.responses

import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.impl.mapper.mapToIdentityVerificationStatus
import com.lordedex.api.impl.responses.businesstobusiness.BusinessEntity
import com.lordedex.api.impl.responses.memberships.Membership
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.ServerException
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID
import kotlin.math.roundToLong

/**
 * All constructor properties feed the generated equals, hashCode, copy and toString; the body
 * properties below take no part in them.
 */
data class Customer (
        @Expose @SerializedName("id") internal val _id: Any?,
        @Expose @SerializedName("jumio_scan_id") val scanReference: String?,
        @Expose @SerializedName("identity_verification_suspended_until") val idVerificationSuspendedUntil: Date?,
        @Expose @SerializedName("blocked_vehicles") internal val blockedVehicleResponses: List<BlockedVehicle>?,
        @Expose @SerializedName("block_reason_code") internal val blockReasonCode: Int?,
        @Expose @SerializedName("credits") internal val credits: Double?,
        @Expose @SerializedName("display_name") internal val displayName: String?,
        @Expose @SerializedName("favorite_drivers") internal val favoriteDriverIds: List<Long>?,
        @Expose @SerializedName("full_name") val fullName: String?,
        @Expose @SerializedName("uuid") internal val uuid: UUID?,
        @Expose(serialize = false) @SerializedName(value = "license", alternate = arrayOf("driving_license")) internal val driversLicenseResponse: DriversLicense?,
        @Expose @SerializedName("mailing_address_display") val mailingAddressDisplay: String?,
        @Expose @SerializedName("mailing_address_needed") internal val isMailingAddressNeeded: Boolean?,
        @Expose @SerializedName("notification_type") internal val notificationType: String?,
        @Expose @SerializedName("pin_number") val pin: String?,
        @Expose @SerializedName("prefer_no_radio") internal val isPreferNoRadio: Boolean?,
        @Expose(serialize = false) @SerializedName("stripe_id") internal val stripeId: String?,
        @Expose(serialize = false) @SerializedName("user") internal val user: User?,
        @Expose @SerializedName(value = "has_valid_cc", alternate = arrayOf("has_valid_payment_card")) internal var validCreditCard: Boolean?,
        @Expose @SerializedName("phone_number") var phoneNumber: String?,
        @Expose @SerializedName(value = "verified", alternate = arrayOf("phone_number_verified")) val isVerified: Boolean,
        @Expose @SerializedName("external_membership_number") val membershipNumber: String?,
        @Expose @SerializedName("email") val emailAddress: String?,
        @Expose @SerializedName("first_name") val firstName: String?,
        @Expose @SerializedName("last_name") val lastName: String?,
        @Expose @SerializedName("num_of_paid_drives") val numOfPaidDrives: Int,
        @Expose @SerializedName("rfid_card_ordered") val isRfidCardOrdered: Boolean,
        @Expose @SerializedName("completed_first_rental") val isFirstRentalCompleted: Boolean,
        @Expose @SerializedName("blocked") val isBlocked: Boolean,
        @Expose @SerializedName("date_joined") val dateJoined: Date,
        @Expose @SerializedName("can_reserve_car") val canReserveCar: Boolean,
        @Expose @SerializedName("registration_completed") val registrationCompleted: Boolean?,
        @Expose @SerializedName("business_registration_completed")
        val businessRegistrationCompleted: Boolean?,
        @Expose @SerializedName("can_schedule_car") val canScheduleCar: Boolean,
        @Expose @SerializedName("can_schedule_car_for_business") val canScheduleCarForBusiness: Boolean,
        @Expose @SerializedName("profile_type") private val profileTypeString: String?,
        @Expose @SerializedName("business_email") val businessEmail: String?,
        @Expose @SerializedName("business_entity") val businessEntity: BusinessEntity?,
        @Expose @SerializedName("can_reserve_car_for_business") val canReserveCarForBusiness: Boolean,
        @Expose @SerializedName("password_expiry") val passwordExpiry: Date?,
        @Expose @SerializedName("report_created_at") val mvrReportCreatedAt: Date?,
        @Expose @SerializedName("report_completed_at") val mvrReportCompletedAt: Date?,
        @Expose @SerializedName("identity_verification") internal val identityVerificationJson: IdentityVerificationJson? = null,
        @Expose @SerializedName("active_membership") val activeMembership: Membership?,
        @Expose @SerializedName("identity_verification_status") internal val identityVerificationStatusString: String? = null,
        @Expose @SerializedName("license_is_about_to_expire")
        val licenseIsAboutToExpire: Boolean,
        @Expose @SerializedName("license_has_expired")
        val licenseHasExpired: Boolean,
        @Expose @SerializedName("user_invite_id") val userInviteId: Long?,
        @Expose @SerializedName("driver_pin") val driverPin: String? = null
) {
    // Sits outside the constructor and is a val initialised to null, so only Gson reflection can
    // fill it, and it is ignored by data-class equality and copy.
    @Expose
    @SerializedName("radio_station_id")
    internal val favoriteRadioStationId: Long? = null

    // Private alias for the license object, read by hasDriversLicense and isLicenseVerified.
    private val driversLicense: DriversLicense?
        get() = driversLicenseResponse

    // Prefers the email inside the nested user object and falls back to the top-level email when
    // user or its email is null.
    val email: String?
        get() = user?.email ?: emailAddress

    // The server may send the id as a string, a floating-point number or a long
    val id: Long
        get() = if (_id == null)
            // A missing id becomes 0 rather than throwing.
            0L
        else if (_id is String)
            // A non-numeric string makes toLong throw NumberFormatException.
            _id.toLong()
        else if (_id is Double)
            // Gson reads an untyped JSON number as Double, so 42.0 becomes 42 and 41.6 rounds to
            // 42; NaN makes roundToLong throw.
            _id.roundToLong()
        else
            _id as Long

    // The nested identity_verification object wins; the flat status string is mapped only when
    // that object is absent or its status maps to null.
    val identityVerificationStatus: IdentityVerificationStatus
        get() = identityVerificationJson?.verificationStatus
                ?: mapToIdentityVerificationStatus(identityVerificationStatusString)


    // Comes only from the nested object, so it is null whenever the status was taken from the flat
    // string.
    val identityVerificationStatusUpdatedAt: Date?
        get() =
            identityVerificationJson?.updatedTimestamp

    // Read only from the nested user, which is never serialized back out.
    internal val password: String?
        get() = user?.password

    // valueOf is case-sensitive, so "BUSINESS" maps to BUSINESS, "business" throws
    // IllegalArgumentException, and a missing value gives PERSONAL.
    val profileType: ProfileType
        get() = if (profileTypeString != null) ProfileType.valueOf(profileTypeString) else ProfileType.PERSONAL

    // Turns a missing uuid into a ServerException carrying NO_UUID_AVAILABLE_FOR_CUSTOMER instead
    // of returning null.
    @Throws(ServerException::class)
    fun getUUID(): UUID {
        return uuid ?: throw ServerException(SdkErrorCode.NO_UUID_AVAILABLE_FOR_CUSTOMER)
    }

    // A missing license, a missing number or a blank one such as "   " all count as no license.
    fun hasDriversLicense(): Boolean {
        val licenseNumber = driversLicense?.number
        return !licenseNumber.isNullOrBlank()
    }

    // Three-state result: null means the server sent neither has_valid_cc nor
    // has_valid_payment_card.
    fun hasValidCreditCard(): Boolean? {
        return validCreditCard
    }

    // A missing license or a missing verification flag both read as not verified.
    val isLicenseVerified: Boolean
        get() = driversLicense?.isLicenseVerified ?: false


    // One blocked vehicle entry; blocked_until is kept as the raw string and is not parsed into a
    // date here.
    data class BlockedVehicle(
            @Expose @SerializedName("blocked_until") internal val blockedUntilDateTimeString: String?,
            @Expose @SerializedName("license_plate_number") internal val licensePlateNumber: String?,
            @Expose @SerializedName("vehicle") internal val vehicleId: Long?,
            @Expose @SerializedName("vin_number") internal val vin: String?
    )

    // Read from either the "license" or the "driving_license" key, as set on
    // driversLicenseResponse.
    data class DriversLicense(
            @Expose @SerializedName("license_number") internal val number: String?,
            @Expose @SerializedName("license_expiry_date") internal val expiryDate: String?,
            @Expose @SerializedName("date_of_birth") internal val dateOfBirth: String?,
            @Expose @SerializedName("license_issued_state") internal val issuedState: String?,
            @Expose @SerializedName("is_license_verified") internal val isLicenseVerified: Boolean?
    ) {
        /**
         * Declared in the body with a private setter, so only Gson can assign it, and it is left
         * out of this data class's equals and copy.
         */
        @Expose
        @SerializedName("license_mailing_address")
        internal var mailingAddress: LocationPlus? = null
            private set


    }


    // Nested identity verification object; the raw status string is kept and mapped only when
    // verificationStatus is read.
    data class IdentityVerificationJson(
            @Expose @SerializedName("updated_at") val updatedTimestamp: Date?,
            @Expose @SerializedName("status") val status: String? = null
    ) {
        /**
         * Can be null, which lets identityVerificationStatus fall back to the flat status string.
         */
        val verificationStatus: IdentityVerificationStatus?
            get() = mapToIdentityVerificationStatus(status)
    }

    // Constant names are the exact uppercase strings profileType passes to valueOf.
    enum class ProfileType { PERSONAL, BUSINESS }

    // Carries lowercase wire values, unlike ProfileType, whose names are matched directly.
    enum class ProfileMode(val value: String) {
        PERSONAL("personal"),
        BUSINESS("business")
    }

    // JSON key names of Customer fields; where a field has an alternate key, the primary one is
    // listed, for example has_valid_cc rather than has_valid_payment_card.
    enum class Properties(val value: String) {
        VERIFIED("verified"),
        CAN_RESERVE_CAR("can_reserve_car"),
        CAN_RESERVE_CAR_FOR_BUSINESS("can_reserve_car_for_business"),
        CAN_SCHEDULE_CAR("can_schedule_car"),
        CAN_SCHEDULE_CAR_FOR_BUSINESS("can_schedule_car_for_business"),
        REGISTRATION_COMPLETED("registration_completed"),
        BUSINESS_REGISTRATION_COMPLETED("business_registration_completed"),
        /**
         * Matches the primary key of validCreditCard, not its alternate.
         */
        HAS_VALID_CC("has_valid_cc"),
        IDENTITY_VERIFICATION("identity_verification"),
        /**
         * Matches the primary key of driversLicenseResponse, not "driving_license".
         */
        LICENSE("license"),
        MAILING_ADDRESS_DISPLAY("mailing_address_display"),
        PROFILE_TYPE("profile_type"),
        NUM_PAID_DRIVES("num_of_paid_drives"),
        PHONE_NUMBER("phone_number"),
        EXTERNAL_MEMBERSHIP_NUMBER("external_membership_number"),
        ACTIVE_MEMBERSHIP("active_membership"),
        LICENSE_IS_ABOUT_TO_EXPIRE("license_is_about_to_expire"),
        LICENSE_HAS_EXPIRED("license_has_expired"),
        USER("user")
    }

}
