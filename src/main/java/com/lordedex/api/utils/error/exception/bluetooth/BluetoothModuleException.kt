/*
 * Bluetooth module error, like the connection error but with an optional second vendor code.
 * invoke keeps vendor details only in growing sets: hwVendor alone, then with vendorErrorCode,
 * then with additionalVendorErrorCode too.
 */
package com.lordedex.api.utils.error.exception.bluetooth

import com.lordedex.api.impl.enums.Vendor
import com.lordedex.api.utils.error.errorcode.LordedexErrorCode
import operations.DoorOperation

internal class BluetoothModuleException(
    override val message: String,
    override val errorCode: LordedexErrorCode,
    override val hwVendor: Vendor = Vendor.CALLEBEX,
    override val vendorErrorCode: Int? = null,
    override val additionalVendorErrorCode: Int? = null,
) : BluetoothBaseException(message, errorCode, hwVendor, vendorErrorCode) {
  constructor(errorCode: LordedexErrorCode) : this(errorCode.message, errorCode)

  companion object {
    // A null message falls back to errorCode.message; a code passed without every field before it
    // is dropped, so codes without hwVendor give CALLEBEX and nulls.
    fun invoke(
        operation: DoorOperation,
        errorCode: LordedexErrorCode,
        message: String? = null,
        hwVendor: Vendor? = null,
        vendorErrorCode: Int? = null,
        additionalVendorErrorCode: Int? = null,
    ): BluetoothModuleException {
      // All three vendor fields present; the prefix is formatted inline because no private
      // constructor takes the additional code.
      return if (hwVendor != null && vendorErrorCode != null && additionalVendorErrorCode != null) {
        BluetoothModuleException(
            "${operation.name} ${message ?: errorCode.message}",
            errorCode,
            hwVendor,
            vendorErrorCode,
            additionalVendorErrorCode)
      } else if (hwVendor != null && vendorErrorCode != null) {
        BluetoothModuleException(
            operation, message ?: errorCode.message, errorCode, hwVendor, vendorErrorCode)
      } else if (hwVendor != null) {
        BluetoothModuleException(
            "${operation.name} ${message ?: errorCode.message}", errorCode, hwVendor)
      } else {
        // No vendor given, so hwVendor falls back to CALLEBEX.
        BluetoothModuleException(operation, message ?: errorCode.message, errorCode)
      }
    }
  }

  /**
   * Both private constructors put the operation name and a space before the message, then delegate
   * to the primary constructor.
   */
  private constructor(
      operation: DoorOperation,
      message: String,
      errorCode: LordedexErrorCode,
  ) : this("${operation.name} $message", errorCode)

  private constructor(
      operation: DoorOperation,
      message: String,
      errorCode: LordedexErrorCode,
      hwVendor: Vendor,
      vendorErrorCode: Int,
  ) : this("${operation.name} $message", errorCode, hwVendor, vendorErrorCode)
}
