package hardwareerrors

import hardware.VendorInfo

/** The hardware refused to lock because the vehicle's engine is still running. */
class EngineRunningLockError(message: String? = null, val vendor: VendorInfo? = null) : Exception(message)
