package com.lordedex.api.impl.responses

import t7.a_2
import t7.c_2

/**
 * Holds the list found under the response's "results" key.
 */
internal data class SupportPhoneNumbers(
    @a_2 @c_2("results") internal val supportPhoneNumbers: List<PhoneNumber>
) {

  data class PhoneNumber(
    @a_2 @c_2("phone_number") internal val phoneNumber: String
  )

}
