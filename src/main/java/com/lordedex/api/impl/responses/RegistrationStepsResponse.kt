/*
 * Wraps two RegistrationSteps sets. Gson fills the personal one from either a "personal" or a
 * "public" key, and the business one may be null.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegistrationStepsResponse(
        @Expose
        @SerializedName(value = "personal", alternate = ["public"])
        val personalRegistrationSteps: RegistrationSteps,
        @Expose
        @SerializedName("business")
        val businessRegistrationSteps: RegistrationSteps?
)
