package com.lordedex.api.impl.responses

import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.impl.mapper.mapToIdentityVerificationStatus
import com.lordedex.api.impl.responses.businesstobusiness.BusinessEntity
import com.lordedex.api.impl.responses.memberships.Membership
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.ServerException
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2
import java.util.Date
import java.util.UUID
import kotlin.math.roundToLong

data class Customer (
        @a_2 @c_2("id") internal val _id: Any?,
        @a_2 @c_2("jumio_scan_id") val scanReference: String?,
        @a_2 @c_2("identity_verification_suspended_until") val idVerificationSuspendedUntil: Date?,
        @a_2 @c_2("blocked_vehicles") internal val blockedVehicleResponses: List<BlockedVehicle>?,
        @a_2 @c_2("block_reason_code") internal val blockReasonCode: Int?,
        @a_2 @c_2("credits") internal val credits: Double?,
        @a_2 @c_2("display_name") internal val displayName: String?,
        @a_2 @c_2("favorite_drivers") internal val favoriteDriverIds: List<Long>?,
        @a_2 @c_2("full_name") val fullName: String?,
        @a_2 @c_2("uuid") internal val uuid: UUID?,
        @a_2(serialize = false) @c_2(value = "license", alternate = arrayOf("driving_license")) internal val driversLicenseResponse: DriversLicense?,
        @a_2 @c_2("mailing_address_display") val mailingAddressDisplay: String?,
        @a_2 @c_2("mailing_address_needed") internal val isMailingAddressNeeded: Boolean?,
        @a_2 @c_2("notification_type") internal val notificationType: String?,
        @a_2 @c_2("pin_number") val pin: String?,
        @a_2 @c_2("prefer_no_radio") internal val isPreferNoRadio: Boolean?,
        @a_2(serialize = false) @c_2("stripe_id") internal val stripeId: String?,
        @a_2(serialize = false) @c_2("user") internal val user: User?,
        @a_2 @c_2(value = "has_valid_cc", alternate = arrayOf("has_valid_payment_card")) internal var validCreditCard: Boolean?,
        @a_2 @c_2("phone_number") var phoneNumber: String?,
        @a_2 @c_2(value = "verified", alternate = arrayOf("phone_number_verified")) val isVerified: Boolean,
        @a_2 @c_2("external_membership_number") val membershipNumber: String?,
        @a_2 @c_2("email") val emailAddress: String?,
        @a_2 @c_2("first_name") val firstName: String?,
        @a_2 @c_2("last_name") val lastName: String?,
        @a_2 @c_2("num_of_paid_drives") val numOfPaidDrives: Int,
        @a_2 @c_2("rfid_card_ordered") val isRfidCardOrdered: Boolean,
        @a_2 @c_2("completed_first_rental") val isFirstRentalCompleted: Boolean,
        @a_2 @c_2("blocked") val isBlocked: Boolean,
        @a_2 @c_2("date_joined") val dateJoined: Date,
        @a_2 @c_2("can_reserve_car") val canReserveCar: Boolean,
        @a_2 @c_2("registration_completed") val registrationCompleted: Boolean?,
        @a_2 @c_2("business_registration_completed")
        val businessRegistrationCompleted: Boolean?,
        @a_2 @c_2("can_schedule_car") val canScheduleCar: Boolean,
        @a_2 @c_2("can_schedule_car_for_business") val canScheduleCarForBusiness: Boolean,
        @a_2 @c_2("profile_type") private val profileTypeString: String?,
        @a_2 @c_2("business_email") val businessEmail: String?,
        @a_2 @c_2("business_entity") val businessEntity: BusinessEntity?,
        @a_2 @c_2("can_reserve_car_for_business") val canReserveCarForBusiness: Boolean,
        @a_2 @c_2("password_expiry") val passwordExpiry: Date?,
        @a_2 @c_2("report_created_at") val mvrReportCreatedAt: Date?,
        @a_2 @c_2("report_completed_at") val mvrReportCompletedAt: Date?,
        @a_2 @c_2("identity_verification") internal val identityVerificationJson: IdentityVerificationJson? = null,
        @a_2 @c_2("active_membership") val activeMembership: Membership?,
        @a_2 @c_2("identity_verification_status") internal val identityVerificationStatusString: String? = null,
        @a_2 @c_2("license_is_about_to_expire")
        val licenseIsAboutToExpire: Boolean,
        @a_2 @c_2("license_has_expired")
        val licenseHasExpired: Boolean,
        @a_2 @c_2("user_invite_id") val userInviteId: Long?,
        @a_2 @c_2("driver_pin") val driverPin: String? = null
) {
    // Declared in the body, so equals, hashCode, copy and toString leave it out.
    @a_2
    @c_2("radio_station_id")
    internal val favoriteRadioStationId: Long? = null

    private val driversLicense: DriversLicense?
        get() = driversLicenseResponse

    // The nested user's email takes priority over the top-level one.
    val email: String?
        get() = user?.email ?: emailAddress

    // The server may send the id as a string, a floating-point number or a long
    val id: Long
        get() = if (_id == null)
            // A missing id reads as 0, so callers cannot tell an absent id from a real 0.
            0L
        else if (_id is String)
            // Throws NumberFormatException for any string that is not a whole number, such as
            // "12.0" or "".
            _id.toLong()
        else if (_id is Double)
            // Rounds to the nearest whole number, with ties going up: 41.5 gives 42. NaN throws,
            // and values beyond the Long range clamp to its limits.
            _id.roundToLong()
        else
            _id as Long

    // The nested object's status wins. The flat string is used only when that object is absent or
    // its status maps to null.
    val identityVerificationStatus: IdentityVerificationStatus
        get() = identityVerificationJson?.verificationStatus
                ?: mapToIdentityVerificationStatus(identityVerificationStatusString)


    // Read only from the nested object. A server that sends just the flat status string yields
    // null here.
    val identityVerificationStatusUpdatedAt: Date?
        get() =
            identityVerificationJson?.updatedTimestamp

    internal val password: String?
        get() = user?.password

    // valueOf needs the exact constant name, case included, and throws IllegalArgumentException
    // otherwise. Only a missing value falls back to PERSONAL.
    val profileType: ProfileType
        get() = if (profileTypeString != null) ProfileType.valueOf(profileTypeString) else ProfileType.PERSONAL

    @Throws(ServerException::class)
    fun getUUID(): UUID {
        // Throws instead of returning null, so callers must handle ServerException.
        return uuid ?: throw ServerException(SdkErrorCode.NO_UUID_AVAILABLE_FOR_CUSTOMER)
    }

    // A blank number counts as no license, so " " gives false.
    fun hasDriversLicense(): Boolean {
        val licenseNumber = driversLicense?.number
        return !licenseNumber.isNullOrBlank()
    }

    // Null means the server sent neither key, which is distinct from false.
    fun hasValidCreditCard(): Boolean? {
        return validCreditCard
    }

    // A missing license or missing flag reads as not verified.
    val isLicenseVerified: Boolean
        get() = driversLicense?.isLicenseVerified ?: false


    data class BlockedVehicle(
            @a_2 @c_2("blocked_until") internal val blockedUntilDateTimeString: String?,
            @a_2 @c_2("license_plate_number") internal val licensePlateNumber: String?,
            @a_2 @c_2("vehicle") internal val vehicleId: Long?,
            @a_2 @c_2("vin_number") internal val vin: String?
    )

    data class DriversLicense(
            @a_2 @c_2("license_number") internal val number: String?,
            @a_2 @c_2("license_expiry_date") internal val expiryDate: String?,
            @a_2 @c_2("date_of_birth") internal val dateOfBirth: String?,
            @a_2 @c_2("license_issued_state") internal val issuedState: String?,
            @a_2 @c_2("is_license_verified") internal val isLicenseVerified: Boolean?
    ) {
        /**
         * Declared in the body, so it is excluded from DriversLicense equality and copy.
         */
        @a_2
        @c_2("license_mailing_address")
        internal var mailingAddress: LocationPlus? = null
            /**
             * Writable only from inside DriversLicense.
             */
            private set


    }


    data class IdentityVerificationJson(
            @a_2 @c_2("updated_at") val updatedTimestamp: Date?,
            @a_2 @c_2("status") val status: String? = null
    ) {
        val verificationStatus: IdentityVerificationStatus?
            get() = mapToIdentityVerificationStatus(status)
    }

    // These lowercase values are separate from the names that ProfileType.valueOf expects.
    enum class ProfileType { PERSONAL, BUSINESS }

    enum class ProfileMode(val value: String) {
        PERSONAL("personal"),
        BUSINESS("business")
    }

    // Each value matches the primary key of the field it names, so rename both together.
    enum class Properties(val value: String) {
        VERIFIED("verified"),
        CAN_RESERVE_CAR("can_reserve_car"),
        CAN_RESERVE_CAR_FOR_BUSINESS("can_reserve_car_for_business"),
        CAN_SCHEDULE_CAR("can_schedule_car"),
        CAN_SCHEDULE_CAR_FOR_BUSINESS("can_schedule_car_for_business"),
        REGISTRATION_COMPLETED("registration_completed"),
        BUSINESS_REGISTRATION_COMPLETED("business_registration_completed"),
        HAS_VALID_CC("has_valid_cc"),
        IDENTITY_VERIFICATION("identity_verification"),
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
