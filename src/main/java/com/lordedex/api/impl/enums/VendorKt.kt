/*
 * Converts the API's Vendor enum into the hardware SDK's VendorInfo, one matching constant per
 * value.
 */
package com.lordedex.api.impl.enums

import hardware.VendorInfo

/**
 * This is a when expression over an enum, so adding a Vendor constant stops compilation until a
 * branch is added here.
 */
fun Vendor.mapToHardwareSDKVendor(): VendorInfo = when (this) {
    Vendor.CALLEBEX -> VendorInfo.CALLEBEX
    Vendor.MENSA -> VendorInfo.MENSA
    Vendor.SELRALIN -> VendorInfo.SELRALIN
    Vendor.INVERS_TELSALIN -> VendorInfo.INVERS_TELSALIN
    Vendor.TELTONIKA_FM -> VendorInfo.TELTONIKA_FM
    Vendor.CONTINENTAL_ACCM -> VendorInfo.CONTINENTAL_ACCM
    Vendor.FIFTEEN_ZOOV -> VendorInfo.FIFTEEN_ZOOV
    Vendor.OTHER -> VendorInfo.OTHER
}
