package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds the list found under the response's "results" key.
 */
data class SupportPhoneNumbers(
    @a_2 @c_2("results") internal val supportPhoneNumbers: List<PhoneNumber>
) {

  data class PhoneNumber(
    @a_2 @c_2("phone_number") internal val phoneNumber: String
  )

}
