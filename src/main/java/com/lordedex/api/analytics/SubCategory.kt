/*
 * Holds the single subcategory string constant, FULL_BLE, in a companion object.
 */
package com.lordedex.api.analytics

class SubCategory {
    companion object {
        const val FULL_BLE = "full_ble"
    }
}
