/*
 * Holds six boolean flags, one per registration step, which Gson reads from snake_case JSON keys
 * into camelCase properties; the constructor has no default values, so all six flags are required
 * parameters.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegistrationSteps(
        @Expose
        @SerializedName("user_info_step")
        val userInfoStep: Boolean,
        @Expose
        @SerializedName("verification_step")
        val verificationStep: Boolean,
        @Expose
        @SerializedName("driving_license_step")
        val drivingLicenseStep: Boolean,
        @Expose
        @SerializedName("manual_license_correction_step")
        val manualLicenseCorrectionStep: Boolean,
        @Expose
        @SerializedName("mailing_address_step")
        val mailingAddressStep: Boolean,
        @Expose
        @SerializedName("credit_card_step")
        val creditCardStep: Boolean
)
