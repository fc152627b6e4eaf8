package com.lordedex.api.utils.error.errorcode

enum class BleErrorCode(override val code: Int, override val message: String) : LordedexErrorCode {
    BLE_DISABLED(5000, "Bluetooth is disabled."),
    END_RENTAL_WITH_DOORS_OPEN(5001, "The rental can't be ended while a door is open."),
    LOCK_WHILE_ENGINE_RUNNING(5002, "The vehicle can't be locked while the engine is running.")
}
