package app.exceptions

import app.hardware.errors.HardwareError
import hardware.VendorInfo

/** A Mensa key answered with an error of its own (errorType). */
class MensaBleException(error: String?, errorCode: HardwareError, vendorInfo: VendorInfo, errorType: Int) :
    HardwareException(error, errorCode, vendorInfo, errorType)
