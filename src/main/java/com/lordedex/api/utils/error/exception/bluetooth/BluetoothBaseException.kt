package com.lordedex.api.utils.error.exception.bluetooth

import com.lordedex.api.impl.enums.Vendor
import com.lordedex.api.utils.error.errorcode.LordedexErrorCode
import com.lordedex.api.utils.error.exception.LordedexException

/**
 * Vendor defaults to CALLEBEX, and both vendor codes stay null unless supplied.
 */
open class BluetoothBaseException(
    override val message: String,
    override val errorCode: LordedexErrorCode,
    open val hwVendor: Vendor = Vendor.CALLEBEX,
    open val vendorErrorCode: Int? = null,
    open val additionalVendorErrorCode: Int? = null
) : LordedexException(message, errorCode)
