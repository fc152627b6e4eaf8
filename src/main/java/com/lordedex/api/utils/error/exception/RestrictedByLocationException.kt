package com.lordedex.api.utils.error.exception

import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import operations.DoorOperation

/**
 * Throw this when the user is trying to perform an operation they can only
 *    perform near their vehicle, but aren't near their vehicle.
 */
internal class RestrictedByLocationException(override val message: String) :
    LordedexException(message, SdkErrorCode.TOO_FAR_FROM_VEHICLE_FOR_OPERATION) {
  /**
   * Fills in the TOO_FAR_FROM_VEHICLE_FOR_OPERATION message when the caller gives none.
   */
  companion object {
    operator fun invoke(
        operation: DoorOperation,
        message: String? = null
    ): RestrictedByLocationException {
      return RestrictedByLocationException(
          operation, message ?: SdkErrorCode.TOO_FAR_FROM_VEHICLE_FOR_OPERATION.message)
    }
  }
  /**
   * The stored message is the operation name, a space, then the text.
   */
  private constructor(operation: DoorOperation, message: String) : this("${operation.name} $message")
}
