/*
 * Shared string constants kept in a companion object, so no instance is needed.
 */
package com.lordedex.api.utils

class Constants {
    companion object {
        const val CALLEBEX = "callebex"
        const val INVALID_ADVERTISING_ID = "00000000-0000-0000-0000-000000000000"
        const val DEVICE_ID = "device_id"
    }
}
