package app.exceptions

import app.hardware.errors.HardwareError
import hardware.VendorInfo

/** The connection to the hardware failed; errorType is the vendor's own error. */
class HardwareConnectionException(error: String?, errorCode: HardwareError, vendorInfo: VendorInfo, errorType: Int) :
    HardwareException(error, errorCode, vendorInfo, errorType)
