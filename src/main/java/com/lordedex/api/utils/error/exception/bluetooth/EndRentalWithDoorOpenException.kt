/*
 * Exception with the fixed code BleErrorCode.END_RENTAL_WITH_DOORS_OPEN; unlike the
 * operation-based errors, its message has no operation prefix, and a null message uses the code's
 * default.
 */
package com.lordedex.api.utils.error.exception.bluetooth

import com.lordedex.api.utils.error.errorcode.BleErrorCode
import com.lordedex.api.utils.error.exception.LordedexException

class EndRentalWithDoorOpenException(
    override val message: String,
) : LordedexException(message, BleErrorCode.END_RENTAL_WITH_DOORS_OPEN) {
  companion object {
    operator fun invoke(
        message: String? = null,
    ): EndRentalWithDoorOpenException {
      return EndRentalWithDoorOpenException(message = message
          ?: BleErrorCode.END_RENTAL_WITH_DOORS_OPEN.message)
    }
  }
}
