package app.exceptions

import app.hardware.errors.HardwareError
import hardware.VendorInfo

/** The hardware did not answer in time. */
class HardwareTimeoutException(message: String? = null, vendor: VendorInfo? = null) :
    HardwareException(message, HardwareError.HARDWARE_OPERATION_TIMEOUT, vendor)
