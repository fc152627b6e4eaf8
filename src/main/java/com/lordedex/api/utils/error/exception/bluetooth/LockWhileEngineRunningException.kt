package com.lordedex.api.utils.error.exception.bluetooth

import com.lordedex.api.impl.enums.Vendor
import com.lordedex.api.utils.error.errorcode.BleErrorCode

/**
 * The error code is fixed to LOCK_WHILE_ENGINE_RUNNING, so only the message and vendor vary.
 */
class LockWhileEngineRunningException(
    override val message: String,
    override val hwVendor: Vendor = Vendor.CALLEBEX,
) : BluetoothBaseException(message, errorCode = BleErrorCode.LOCK_WHILE_ENGINE_RUNNING,
    hwVendor = hwVendor) {
  companion object {
    /**
     * Throw this when user attempts to lock the vehicle, but the engine was still running.
     */
    operator fun invoke(message: String? = null): LockWhileEngineRunningException {
      // hwVendor keeps the CALLEBEX default, and the vendor codes stay null.
      return LockWhileEngineRunningException(message
          ?: BleErrorCode.LOCK_WHILE_ENGINE_RUNNING.message)
    }
  }
}
