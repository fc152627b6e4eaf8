package app.exceptions

import app.hardware.errors.HardwareError
import hardware.VendorInfo
import operations.DoorOperation

/**
 * A failure of the key hardware: its code, and where known the vendor, the vendor's own error code
 * and the value it reported (the analytics read these as a VendorException). Without a message the
 * code's name is the message.
 */
open class HardwareException(
    error: String?,
    val errorInfo: HardwareError,
    val vendor: VendorInfo? = null,
    val vendorErrorCode: Int? = null,
    val additionalVendorErrorCode: String? = null,
) : Exception(error ?: errorInfo.name) {

    constructor(errorCode: HardwareError) : this(null, errorCode)

    companion object {
        /** The operation's name leads the message. */
        fun forOperation(operation: DoorOperation, errorCode: HardwareError, message: String?): HardwareException =
            HardwareException("${operation.name} ${message.orEmpty()}".trim(), errorCode)

        fun create(
            operation: DoorOperation,
            errorCode: HardwareError,
            message: String? = null,
            vendor: VendorInfo,
        ): HardwareException =
            HardwareException("${operation.name} ${message ?: errorCode.name}", errorCode, vendor)

        /** As create, with the vendor's error type and value. */
        fun createWithCode(
            operation: DoorOperation,
            errorCode: HardwareError,
            message: String?,
            vendor: VendorInfo,
            errorType: Int,
            value: String?,
        ): HardwareException =
            HardwareException("${operation.name} ${message ?: errorCode.name}", errorCode, vendor, errorType, value)
    }
}
