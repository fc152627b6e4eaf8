/*
 * Holds the app's server-side configuration as a Gson-mapped data class, with one constructor
 * parameter per JSON key. Many raw fields are nullable or private, and the getters below turn them
 * into non-null values with fixed fallbacks, so callers should read those getters rather than the
 * raw fields. The four Firebase strings carry `override` and fill in `FirebaseConfiguration`, so
 * this object can be passed wherever that configuration is expected. The nested enums set the
 * allowed string values for units, payment provider and address fields.
 */
package com.lordedex.api.impl.responses

import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.domain.verification.model.IdentityVerificationSystem
import com.lordedex.api.impl.mapper.NotificationMode
import com.lordedex.api.impl.mapper.mapToIdentityVerificationSystem
import com.lordedex.api.interfaces.models.FirebaseConfiguration
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.ServerException
import java.util.TimeZone
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Property names often differ from their JSON keys. For example,
 * `jumio_skip_manual_license_correction` becomes `skipRegistrationLicenseConfirmationScreen` and
 * `rider_verification_enabled` becomes `customerVerificationEnabled`, so search by the
 * `SerializedName` value when tracing a server key. Keys marked private or internal are read only
 * through the derived getters declared after the constructor. Renaming a `SerializedName` changes
 * which key is read, while renaming the Kotlin property alone does not.
 */
data class Settings constructor(
    @Expose
    @SerializedName("dispatch_phone_number")
    val dispatchPhoneNumber: String,

    @Expose
    @SerializedName("stripe_publishable_key")
    val stripePublishableKey: String,

    @Expose
    @SerializedName("firebase_url")
    override val firebaseUrl: String,

    @Expose
    @SerializedName("firebase_android_key")
    override val firebaseAndroidKey: String,

    @Expose
    @SerializedName("firebase_messaging_sender_id")
    override val firebaseMessagingSenderId: String,

    @Expose
    @SerializedName("firebase_app")
    override val firebaseApp: String,

    @Expose
    @SerializedName("lock_button_display_distance")
    val lockButtonDistanceMeters: Double?,

    @Expose
    @SerializedName("password_policy")
    internal val passwordPolicyResponse: PasswordPolicy?,

    @Expose
    @SerializedName("dynamic_branding")
    internal var dynamicBranding: DynamicBranding?,

    @Expose
    @SerializedName("enable_referrals")
    internal val enableReferrals: Boolean?,

    @Expose
    @SerializedName("instant_unlock_enabled")
    val instantRentalEnabled: Boolean?,

    @Expose
    @SerializedName("jumio_skip_manual_license_correction")
    val skipRegistrationLicenseConfirmationScreen: Boolean,

    @Expose
    @SerializedName("about_parking_url")
    val parkingFAQPageUrl: String?,

    @Expose
    @SerializedName("about_terms_url")
    val agreementPageUrl: String?,

    @Expose
    @SerializedName("about_how_it_works_url")
    val aboutPageUrl: String?,

    @Expose
    @SerializedName("about_faq_url")
    internal val faqPageUrl: String?,

    @Expose
    @SerializedName("units")
    val units: UnitType?,

    @Expose
    @SerializedName("address_fields")
    val mailingAddressFieldsVal: List<MailingAddressField>?,

    @Expose
    @SerializedName("country_code")
    val countryCode: String?,

    @Expose
    @SerializedName("currency_prefix")
    val currencyPrefix: String?,

    @Expose
    @SerializedName("currency_suffix")
    val currencySuffix: String?,

    @Expose
    @SerializedName("customer_editing_phone_number_enabled")
    val phoneNumberEditingEnabled: Boolean?,

    @Expose
    @SerializedName("send_mobile_events_to_data_pipeline")
    val sendMobileEventsToDataPipeline: Boolean?,

    @Expose
    @SerializedName("payment_provider")
    val paymentProvider: PaymentProvider?,

    @Expose
    @SerializedName("tenant_id")
    val tenant: String?,

    @Expose
    @SerializedName("tenant")
    // Older tenant field, used as a fallback when "tenant_id" is missing.
    val deprecatedTenant: String?,

    @Expose
    @SerializedName("geofencing_registration_enabled")
    val geoFencingRegistrationEnabled : Boolean,

    @Expose
    @SerializedName("outside_of_geofence_registration_url")
    val outsideOfGeofenceRegistrationUrl : String,

    @Expose
    @SerializedName("support_for_multiple_payment_cards")
    val supportForMultiplePaymentCards : Boolean,

    @Expose
    @SerializedName("enable_credit_purchase")
    val isCreditPurchaseEnabled : Boolean,

    @Expose
    @SerializedName("credit_purchase_url")
    val creditPurchaseUrl : String?,

    @Expose
    @SerializedName("identity_verification_required")
    val isIdentityVerificationRequired: Boolean,

    @Expose
    @SerializedName("identity_verification_system")
    val identityVerificationSystemString: String?,

    @Expose
    @SerializedName("enable_vehicle_marker_types")
    val isVehicleMarkerTypeEnabled : Boolean,

    @Expose
    @SerializedName("three_ds_verification_amount")
    val threeDsVerificationAmount : Double?,

    @Expose
    @SerializedName("is_access_api_required")
    val isAccessApiRequired: Boolean?,

    @Expose
    @SerializedName("send_user_location_feedback_on_park")
    val sendUserLocationFeedbackOnParkEnabled: Boolean?,

    @Expose
    @SerializedName("scheduled_service_regions_enabled")
    val isScheduledServiceRegionsEnabled: Boolean,

    @Expose
    @SerializedName("collect_external_membership_number")
    private val collectExternalMembershipNumber: Boolean?,

    @Expose
    @SerializedName("require_external_membership_number")
    private val requireExternalMembershipNumber: Boolean?,

    @Expose
    @SerializedName("make_ble_mandatory_for_carsharing_consumer_apps")
    val makeBleMandatoryForCarsharingCustomerApps: Boolean,

    @Expose
    @SerializedName("about_partners_url")
    val aboutPartnersUrl: String?,

    @Expose
    @SerializedName("about_rates_url")
    val aboutRatesUrl: String?,

    @Expose
    @SerializedName("enable_rfid_card_ordering")
    val isRfidOrderingEnabled: Boolean,

    @Expose
    @SerializedName("rider_verification_enabled")
    val customerVerificationEnabled: Boolean,

    @Expose
    @SerializedName("rider_verification_mode")
    val customerVerificationMode: NotificationMode,

    @Expose
    @SerializedName("web_user_registration_url")
    val webUserRegistrationUrl: String?,

    @Expose
    @SerializedName("about_customer_support_url")
    val aboutCustomerSupportUrl: String?,

    @Expose
    @SerializedName("skip_app_registration_screen")
    val skipAppRegistrationScreen: Boolean,

    @Expose
    @SerializedName("mfa_enabled")
    val twoFactorAuthEnabled: Boolean,

    @Expose
    @SerializedName("business_to_business_flow")
    val businessToBusinessEnabled: Boolean,

    @Expose
    @SerializedName("enable_addons")
    val insuranceAddonsEnabled: Boolean,

    @Expose
    @SerializedName("payments_enabled")
    val paymentsEnabled: Boolean,

    @Expose
    @SerializedName("password_reset_notification_type")
    val passwordResetNotificationType: NotificationMode,

    @Expose
    @SerializedName("disable_over_the_air_fallback_commands_for_selralin_iox_gks")
    internal val disableFallbackForSelralinHardware: Boolean = false,

    @Expose
    @SerializedName("rental_extension_enabled")
    val rentalExtensionEnabled: Boolean,

    @Expose
    @SerializedName("timezone")
    private val _timezone: String?,

    @Expose
    @SerializedName("memberships_enabled")
    val membershipsEnabled: Boolean,

    @Expose
    @SerializedName("enable_location_collection")
    val enableLocationCollection: Boolean = true,

    @Expose
    @SerializedName("enforce_background_check")
    val isBackgroundCheckEnforced: Boolean,

    @Expose
    @SerializedName("default_profile_in_app")
    private val defaultProfileInApp: String?,

    @Expose
    @SerializedName("app_private_mode")
    private val appPrivateMode: Boolean?,

    @Expose
    @SerializedName("dummy_lat")
    private val dummyLat: Double? = 0.0,

    @Expose
    @SerializedName("dummy_lng")
    private val dummyLng: Double? = 0.0,

    @Expose
    @SerializedName("customer_updating_drivers_license_enabled")
    val customerUpdatingDriversLicenseEnabled: Boolean? = false,

    @Expose
    @SerializedName("braintree_enforce_card_addition_challenge")
    val braintreeEnforceCardAdditionChallenge: Boolean = false,

    @Expose
    @SerializedName("allow_end_rental_in_no_mobile_network")
    val allowEndRentalWithNoNetwork: Boolean? = false,

    @Expose
    @SerializedName("enable_vehicle_document_management")
    val enableVehicleDocumentManagement: Boolean = false,

    @Expose
    @SerializedName("enforce_accept_vehicle_documents")
    val enforceAcceptVehicleDocuments: Boolean = false,

    @Expose
    @SerializedName("fuel_cards_enabled")
    val fuelCardsEnabled: Boolean = false,

    @Expose
    @SerializedName("enable_calendar_view")
    val isCalendarViewEnabled: Boolean = false,

    @Expose
    @SerializedName("max_station_to_show_per_vehicle_type")
    val maxStationToShowPerVehicleType: Int,

    @Expose
    @SerializedName("enable_captcha")
    val enableGoogleCaptcha: Boolean = false,

    @Expose
    @SerializedName("enable_checking_allowed_region_on_app_when_ending_rental")
    val checkAllowedRegionForEndRental: Boolean = false,

    @Expose
    @SerializedName("driver_pins_enabled")
    val driverPinEnabled: Boolean = false,

    @Expose
    @SerializedName("customer_deletion_url")
    val customerAccountDeletionUrl: String? = null,

    @Expose
    @SerializedName("show_base_pricing_in_app")
    val showBasePricingInApp: Boolean = false,

    @Expose
    @SerializedName("check_terms_and_conditions_on_app_open")
    val checkTermsAndConditionOnAppOpen: Boolean = false,

    @Expose
    @SerializedName("about_available_vehicle_types_url")
    val aboutCarsUrl: String? = null,

    @Expose
    @SerializedName("about_prices_url")
    val aboutPricesUrl: String? = null,

    @Expose
    @SerializedName("driver_tutorial_url")
    val driverTutorialURL: String? = null,

    @Expose
    @SerializedName("show_mileage_charge")
    val showMileageCharge: Boolean = false,

    @Expose
    @SerializedName("rental_extension_allow_extend_overdue")
    val rentalExtensionAllowExtendOverdue: Boolean = false,

    @Expose
    @SerializedName("enforce_damages_before_ending_rental")
    val enforceDamagesBeforeEndingRental: Boolean = false,

    @Expose
    @SerializedName("show_rental_agreement")
    val showRentalAgreement: Boolean = false

) : FirebaseConfiguration {

    // Picks the tenant in order: `tenant_id` first, then the older `tenant` key, and throws
    // `ServerException` with `NO_TENANT_PROVIDED` only when both are null. For example, `tenant_id
    // = null` and `tenant = "b"` gives `"b"`. An empty string is not null, so `tenant_id = ""`
    // returns `""` without checking the fallback.
    internal fun tenant(): String = tenant ?: deprecatedTenant ?: throw ServerException(SdkErrorCode.NO_TENANT_PROVIDED)

    // Falls back to 0.01 when `three_ds_verification_amount` is absent or null. A value the server
    // sends, including 0.0, is returned unchanged.
    val brainTree3DsVerificationAmount: Double
        get() = threeDsVerificationAmount ?: 0.01

    // A null `default_profile_in_app` gives `PERSONAL`. A non-null value must exactly match an
    // enum constant name, case included.
    val defaultProfileType: Customer.ProfileMode
        get() = defaultProfileInApp?.let {
            // `valueOf` throws `IllegalArgumentException` for any string that is not a constant
            // name, such as a lower-case spelling. That exception escapes from this getter and is
            // not replaced by the `PERSONAL` fallback.
            Customer.ProfileMode.valueOf(it)
        } ?: Customer.ProfileMode.PERSONAL

    // Each coordinate that is null is replaced with 1.0, independently of the other. The
    // constructor default is 0.0, so an object built in code without these arguments gives (0.0,
    // 0.0), while explicit nulls give (1.0, 1.0).
    val dummyLatLng: LatLng
        get() = LatLng(dummyLat ?: 1.0, dummyLng ?: 1.0)

    // Reads the URL through the current `dynamicBranding`, which is a `var`, so the result follows
    // any later reassignment of that field. It is null both when branding is absent and when
    // branding carries no URL.
    val dynamicBrandingUrl: String?
        get() = dynamicBranding?.dynamicBrandingUrl

    // Turns a null `about_faq_url` into an empty string, so callers get a non-null value but must
    // test for emptiness themselves.
    val FAQPageUrl: String
        get() = faqPageUrl.orEmpty()

    // Hands the raw string, possibly null, to `mapToIdentityVerificationSystem`, and that mapper
    // alone decides the result for null or unknown values.
    val identityVerificationSystem: IdentityVerificationSystem
        get() = mapToIdentityVerificationSystem(identityVerificationSystemString)

    // Plain pass-through of the parsed list. It stays nullable, so a missing `address_fields` key
    // gives null rather than an empty list.
    val mailingAddressFields
        get() = mailingAddressFieldsVal

    // A missing or null `app_private_mode` counts as false.
    val privateMode: Boolean
        get() = this.appPrivateMode ?: false

    // Treats null as false. This getter is separate from `isMembershipNumberRequired`, so
    // collecting the number and requiring it are two independent flags.
    val shouldCollectMembershipNumber: Boolean
        get() = this.collectExternalMembershipNumber ?: false

    // A null value gives the device's default zone. A non-null ID is passed to
    // `TimeZone.getTimeZone`, which returns GMT for an ID it does not recognise rather than
    // failing.
    val timezone: TimeZone
        get() = _timezone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()

    // The type is inferred as `Boolean` because of the `?: false` fallback. A missing
    // `send_mobile_events_to_data_pipeline` therefore disables the pipeline.
    val isDataPipelineEnabled
        get() = sendMobileEventsToDataPipeline ?: false

    // This is true whenever the branding object is present, even if its URL is null. Callers
    // should therefore still null-check `dynamicBrandingUrl`.
    val isDynamicBrandingEnabled: Boolean
        get() = dynamicBranding != null

    // A null `instant_unlock_enabled` reads as false.
    val isInstantRentalEnabled: Boolean
        get() = instantRentalEnabled ?: false

    // A null `require_external_membership_number` reads as false, whatever
    // `shouldCollectMembershipNumber` returns.
    val isMembershipNumberRequired: Boolean
        get() = requireExternalMembershipNumber ?: false

    // A null `customer_editing_phone_number_enabled` reads as false.
    val isPhoneNumberEditEnabled: Boolean
        get() = phoneNumberEditingEnabled ?: false

    // A null `enable_referrals` reads as false.
    val isReferralsEnabled: Boolean
        get() = enableReferrals ?: false

    // The measurement system sent under `units`. The server sends lower-case strings, and these
    // are mapped to the constants by `SerializedName`.
    enum class UnitType {
        /**
         * Matches the JSON string `"metric"`.
         */
        @Expose
        @SerializedName("metric")
        METRIC,

        /**
         * Matches the JSON string `"imperial"`.
         */
        @Expose
        @SerializedName("imperial")
        IMPERIAL,
    }

    // Selects the card processor from `payment_provider`, and it pairs with either the Stripe
    // publishable key or the Braintree-specific settings.
    enum class PaymentProvider {
        /**
         * Matches the JSON string `"stripe"`.
         */
        @Expose
        @SerializedName("stripe")
        STRIPE,

        /**
         * Matches the JSON string `"braintree"`.
         */
        @Expose
        @SerializedName("braintree")
        BRAINTREE
    }

    // Address parts the server asks the app to collect, listed in `address_fields`. The JSON
    // strings are identical to the constant names.
    enum class MailingAddressField {
        /**
         * First street line.
         */
        @Expose
        @SerializedName("ADDRESS_LINE_1")
        ADDRESS_LINE_1,
        /**
         * Second street line.
         */
        @Expose
        @SerializedName("ADDRESS_LINE_2")
        ADDRESS_LINE_2,
        /**
         * City field.
         */
        @Expose
        @SerializedName("CITY")
        CITY,
        /**
         * State field.
         */
        @Expose
        @SerializedName("STATE")
        STATE,
        /**
         * Postal code field.
         */
        @Expose
        @SerializedName("POSTCODE")
        POSTCODE
    }
}
