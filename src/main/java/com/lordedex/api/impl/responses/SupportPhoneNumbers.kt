/*
 * Reads a results array of phone_number objects into PhoneNumber values, which only code in this
 * module can read.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SupportPhoneNumbers(
    @Expose @SerializedName("results") internal val supportPhoneNumbers: List<PhoneNumber>
) {

  data class PhoneNumber(
    @Expose @SerializedName("phone_number") internal val phoneNumber: String
  )

}
