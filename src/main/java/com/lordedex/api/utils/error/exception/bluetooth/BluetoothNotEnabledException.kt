/*
 * Exception whose error code is always BleErrorCode.BLE_DISABLED, with a message that starts with
 * the operation name.
 */
package com.lordedex.api.utils.error.exception.bluetooth

import com.lordedex.api.utils.error.errorcode.BleErrorCode
import com.lordedex.api.utils.error.exception.LordedexException
import operations.DoorOperation

class BluetoothNotEnabledException(override val message: String) :
    LordedexException(message, BleErrorCode.BLE_DISABLED) {

  companion object {
    /**
     * The message is the operation name, a space, then the given text or the code's default
     * message.
     */
    operator fun invoke(
        operation: DoorOperation,
        message: String? = null
    ): BluetoothNotEnabledException {
      return BluetoothNotEnabledException(
          operation, message ?: BleErrorCode.BLE_DISABLED.message)
    }
  }

  private constructor(operation: DoorOperation, message: String) : this("${operation.name} $message")
}
