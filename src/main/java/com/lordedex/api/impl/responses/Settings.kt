package com.lordedex.api.impl.responses

import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.domain.verification.model.IdentityVerificationSystem
import com.lordedex.api.impl.mapper.NotificationMode
import com.lordedex.api.impl.mapper.mapToIdentityVerificationSystem
import com.lordedex.api.interfaces.models.FirebaseConfiguration
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.ServerException
import java.util.TimeZone
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Absent optional fields are read as off (false), empty, or a fixed default by the getters below.
 * Because dynamicBranding is a var in the primary constructor, it takes part in equals, hashCode
 * and copy, so changing it changes both equality and hash.
 */
data class Settings constructor(
    @a_2
    @c_2("dispatch_phone_number")
    val dispatchPhoneNumber: String,

    @a_2
    @c_2("stripe_publishable_key")
    val stripePublishableKey: String,

    @a_2
    @c_2("firebase_url")
    override val firebaseUrl: String,

    @a_2
    @c_2("firebase_android_key")
    override val firebaseAndroidKey: String,

    @a_2
    @c_2("firebase_messaging_sender_id")
    override val firebaseMessagingSenderId: String,

    @a_2
    @c_2("firebase_app")
    override val firebaseApp: String,

    @a_2
    @c_2("lock_button_display_distance")
    val lockButtonDistanceMeters: Double?,

    @a_2
    @c_2("password_policy")
    internal val passwordPolicyResponse: PasswordPolicy?,

    @a_2
    @c_2("dynamic_branding")
    internal var dynamicBranding: DynamicBranding?,

    @a_2
    @c_2("enable_referrals")
    internal val enableReferrals: Boolean?,

    @a_2
    @c_2("instant_unlock_enabled")
    val instantRentalEnabled: Boolean?,

    @a_2
    @c_2("jumio_skip_manual_license_correction")
    val skipRegistrationLicenseConfirmationScreen: Boolean,

    @a_2
    @c_2("about_parking_url")
    val parkingFAQPageUrl: String?,

    @a_2
    @c_2("about_terms_url")
    val agreementPageUrl: String?,

    @a_2
    @c_2("about_how_it_works_url")
    val aboutPageUrl: String?,

    @a_2
    @c_2("about_faq_url")
    internal val faqPageUrl: String?,

    @a_2
    @c_2("units")
    val units: UnitType?,

    @a_2
    @c_2("address_fields")
    val mailingAddressFieldsVal: List<MailingAddressField>?,

    @a_2
    @c_2("country_code")
    val countryCode: String?,

    @a_2
    @c_2("currency_prefix")
    val currencyPrefix: String?,

    @a_2
    @c_2("currency_suffix")
    val currencySuffix: String?,

    @a_2
    @c_2("customer_editing_phone_number_enabled")
    val phoneNumberEditingEnabled: Boolean?,

    @a_2
    @c_2("send_mobile_events_to_data_pipeline")
    val sendMobileEventsToDataPipeline: Boolean?,

    @a_2
    @c_2("payment_provider")
    val paymentProvider: PaymentProvider?,

    @a_2
    @c_2("tenant_id")
    val tenant: String?,

    @a_2
    @c_2("tenant")
    // Older tenant field, used as a fallback when "tenant_id" is missing.
    val deprecatedTenant: String?,

    @a_2
    @c_2("geofencing_registration_enabled")
    val geoFencingRegistrationEnabled : Boolean,

    @a_2
    @c_2("outside_of_geofence_registration_url")
    val outsideOfGeofenceRegistrationUrl : String,

    @a_2
    @c_2("support_for_multiple_payment_cards")
    val supportForMultiplePaymentCards : Boolean,

    @a_2
    @c_2("enable_credit_purchase")
    val isCreditPurchaseEnabled : Boolean,

    @a_2
    @c_2("credit_purchase_url")
    val creditPurchaseUrl : String?,

    @a_2
    @c_2("identity_verification_required")
    val isIdentityVerificationRequired: Boolean,

    @a_2
    @c_2("identity_verification_system")
    val identityVerificationSystemString: String?,

    @a_2
    @c_2("enable_vehicle_marker_types")
    val isVehicleMarkerTypeEnabled : Boolean,

    @a_2
    @c_2("three_ds_verification_amount")
    val threeDsVerificationAmount : Double?,

    @a_2
    @c_2("is_access_api_required")
    val isAccessApiRequired: Boolean?,

    @a_2
    @c_2("send_user_location_feedback_on_park")
    val sendUserLocationFeedbackOnParkEnabled: Boolean?,

    @a_2
    @c_2("scheduled_service_regions_enabled")
    val isScheduledServiceRegionsEnabled: Boolean,

    @a_2
    @c_2("collect_external_membership_number")
    private val collectExternalMembershipNumber: Boolean?,

    @a_2
    @c_2("require_external_membership_number")
    private val requireExternalMembershipNumber: Boolean?,

    @a_2
    @c_2("make_ble_mandatory_for_carsharing_consumer_apps")
    val makeBleMandatoryForCarsharingCustomerApps: Boolean,

    @a_2
    @c_2("about_partners_url")
    val aboutPartnersUrl: String?,

    @a_2
    @c_2("about_rates_url")
    val aboutRatesUrl: String?,

    @a_2
    @c_2("enable_rfid_card_ordering")
    val isRfidOrderingEnabled: Boolean,

    @a_2
    @c_2("rider_verification_enabled")
    val customerVerificationEnabled: Boolean,

    @a_2
    @c_2("rider_verification_mode")
    val customerVerificationMode: NotificationMode,

    @a_2
    @c_2("web_user_registration_url")
    val webUserRegistrationUrl: String?,

    @a_2
    @c_2("about_customer_support_url")
    val aboutCustomerSupportUrl: String?,

    @a_2
    @c_2("skip_app_registration_screen")
    val skipAppRegistrationScreen: Boolean,

    @a_2
    @c_2("mfa_enabled")
    val twoFactorAuthEnabled: Boolean,

    @a_2
    @c_2("business_to_business_flow")
    val businessToBusinessEnabled: Boolean,

    @a_2
    @c_2("enable_addons")
    val insuranceAddonsEnabled: Boolean,

    @a_2
    @c_2("payments_enabled")
    val paymentsEnabled: Boolean,

    @a_2
    @c_2("password_reset_notification_type")
    val passwordResetNotificationType: NotificationMode,

    @a_2
    @c_2("disable_over_the_air_fallback_commands_for_selralin_iox_gks")
    internal val disableFallbackForSelralinHardware: Boolean = false,

    @a_2
    @c_2("rental_extension_enabled")
    val rentalExtensionEnabled: Boolean,

    @a_2
    @c_2("timezone")
    private val _timezone: String?,

    @a_2
    @c_2("memberships_enabled")
    val membershipsEnabled: Boolean,

    @a_2
    @c_2("enable_location_collection")
    val enableLocationCollection: Boolean = true,

    @a_2
    @c_2("enforce_background_check")
    val isBackgroundCheckEnforced: Boolean,

    @a_2
    @c_2("default_profile_in_app")
    private val defaultProfileInApp: String?,

    @a_2
    @c_2("app_private_mode")
    private val appPrivateMode: Boolean?,

    @a_2
    @c_2("dummy_lat")
    private val dummyLat: Double? = 0.0,

    @a_2
    @c_2("dummy_lng")
    private val dummyLng: Double? = 0.0,

    @a_2
    @c_2("customer_updating_drivers_license_enabled")
    val customerUpdatingDriversLicenseEnabled: Boolean? = false,

    @a_2
    @c_2("braintree_enforce_card_addition_challenge")
    val braintreeEnforceCardAdditionChallenge: Boolean = false,

    @a_2
    @c_2("allow_end_rental_in_no_mobile_network")
    val allowEndRentalWithNoNetwork: Boolean? = false,

    @a_2
    @c_2("enable_vehicle_document_management")
    val enableVehicleDocumentManagement: Boolean = false,

    @a_2
    @c_2("enforce_accept_vehicle_documents")
    val enforceAcceptVehicleDocuments: Boolean = false,

    @a_2
    @c_2("fuel_cards_enabled")
    val fuelCardsEnabled: Boolean = false,

    @a_2
    @c_2("enable_calendar_view")
    val isCalendarViewEnabled: Boolean = false,

    @a_2
    @c_2("max_station_to_show_per_vehicle_type")
    val maxStationToShowPerVehicleType: Int,

    @a_2
    @c_2("enable_captcha")
    val enableGoogleCaptcha: Boolean = false,

    @a_2
    @c_2("enable_checking_allowed_region_on_app_when_ending_rental")
    val checkAllowedRegionForEndRental: Boolean = false,

    @a_2
    @c_2("driver_pins_enabled")
    val driverPinEnabled: Boolean = false,

    @a_2
    @c_2("customer_deletion_url")
    val customerAccountDeletionUrl: String? = null,

    @a_2
    @c_2("show_base_pricing_in_app")
    val showBasePricingInApp: Boolean = false,

    @a_2
    @c_2("check_terms_and_conditions_on_app_open")
    val checkTermsAndConditionOnAppOpen: Boolean = false,

    @a_2
    @c_2("about_available_vehicle_types_url")
    val aboutCarsUrl: String? = null,

    @a_2
    @c_2("about_prices_url")
    val aboutPricesUrl: String? = null,

    @a_2
    @c_2("driver_tutorial_url")
    val driverTutorialURL: String? = null,

    @a_2
    @c_2("show_mileage_charge")
    val showMileageCharge: Boolean = false,

    @a_2
    @c_2("rental_extension_allow_extend_overdue")
    val rentalExtensionAllowExtendOverdue: Boolean = false,

    @a_2
    @c_2("enforce_damages_before_ending_rental")
    val enforceDamagesBeforeEndingRental: Boolean = false,

    @a_2
    @c_2("show_rental_agreement")
    val showRentalAgreement: Boolean = false

) : FirebaseConfiguration {

    // "tenant_id" wins over the older "tenant" field. If both are null this throws a
    // ServerException with NO_TENANT_PROVIDED. An empty string is not null, so it is returned as
    // is.
    internal fun tenant(): String = tenant ?: deprecatedTenant ?: throw ServerException(SdkErrorCode.NO_TENANT_PROVIDED)

    // Used when the server sends no amount, so 3DS verification always has a value, here 0.01.
    val brainTree3DsVerificationAmount: Double
        get() = threeDsVerificationAmount ?: 0.01

    val defaultProfileType: Customer.ProfileMode
        get() = defaultProfileInApp?.let {
            // valueOf needs an exact, case-sensitive match to a ProfileMode constant and throws
            // IllegalArgumentException for any other value. Only a null value falls back to
            // PERSONAL.
            Customer.ProfileMode.valueOf(it)
        } ?: Customer.ProfileMode.PERSONAL

    // The two fallbacks differ. Building through the constructor without these arguments gives
    // 0.0, while an explicit null gives 1.0. For example, dummyLat = null and dummyLng = 5.0
    // yields LatLng(1.0, 5.0).
    val dummyLatLng: LatLng
        get() = LatLng(dummyLat ?: 1.0, dummyLng ?: 1.0)

    val dynamicBrandingUrl: String?
        get() = dynamicBranding?.dynamicBrandingUrl

    // A missing FAQ URL is returned as an empty string, so callers must treat "" as not
    // configured.
    val FAQPageUrl: String
        get() = faqPageUrl.orEmpty()

    // A null or unrecognized string is passed straight to the mapper, which decides the result.
    val identityVerificationSystem: IdentityVerificationSystem
        get() = mapToIdentityVerificationSystem(identityVerificationSystemString)

    // The type is inferred as a nullable list. Null means the server sent no address fields, which
    // is not the same as an empty list.
    val mailingAddressFields
        get() = mailingAddressFieldsVal

    // A missing flag means false. The flag getters below follow the same rule.
    val privateMode: Boolean
        get() = this.appPrivateMode ?: false

    val shouldCollectMembershipNumber: Boolean
        get() = this.collectExternalMembershipNumber ?: false

    // An unrecognized ID does not throw: TimeZone.getTimeZone returns GMT. For example,
    // "Europe/Nowhere" becomes GMT, not the device zone. Only a missing value uses the device
    // default.
    val timezone: TimeZone
        get() = _timezone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()

    val isDataPipelineEnabled
        get() = sendMobileEventsToDataPipeline ?: false

    // This depends only on the branding object being present, so it can be true while
    // dynamicBrandingUrl is null.
    val isDynamicBrandingEnabled: Boolean
        get() = dynamicBranding != null

    val isInstantRentalEnabled: Boolean
        get() = instantRentalEnabled ?: false

    val isMembershipNumberRequired: Boolean
        get() = requireExternalMembershipNumber ?: false

    val isPhoneNumberEditEnabled: Boolean
        get() = phoneNumberEditingEnabled ?: false

    val isReferralsEnabled: Boolean
        get() = enableReferrals ?: false

    // Each constant is mapped to a lowercase wire value by its annotation. Renaming a constant
    // does not change that value.
    enum class UnitType {
        @a_2
        @c_2("metric")
        METRIC,

        @a_2
        @c_2("imperial")
        IMPERIAL,
    }

    enum class PaymentProvider {
        @a_2
        @c_2("stripe")
        STRIPE,

        @a_2
        @c_2("braintree")
        BRAINTREE
    }

    // Here the wire values match the constant names exactly, in uppercase.
    enum class MailingAddressField {
        @a_2
        @c_2("ADDRESS_LINE_1")
        ADDRESS_LINE_1,
        @a_2
        @c_2("ADDRESS_LINE_2")
        ADDRESS_LINE_2,
        @a_2
        @c_2("CITY")
        CITY,
        @a_2
        @c_2("STATE")
        STATE,
        @a_2
        @c_2("POSTCODE")
        POSTCODE
    }
}
