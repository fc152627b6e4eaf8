/*
 * Wrapper whose only field holds the registration fee details, which Gson leaves null when the
 * JSON omits them.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegistrationInfo(
        @Expose @SerializedName("registration_fee_details") internal val registrationFeeDetails: RegistrationFees?
)
