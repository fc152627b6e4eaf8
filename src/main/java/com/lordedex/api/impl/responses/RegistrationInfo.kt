package com.lordedex.api.impl.responses

import serialization.JsonField
import serialization.SerializedName

/**
 * Not a data class, so equals compares references; details may be null.
 */
internal class RegistrationInfo(
        @JsonField @SerializedName("registration_fee_details") internal val registrationFeeDetails: RegistrationFees?
)
