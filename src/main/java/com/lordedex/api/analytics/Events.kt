/*
 * Collects event-name strings as compile-time constants in a companion object, so callers write
 * Events.END_RENTAL instead of repeating the literal.
 */
package com.lordedex.api.analytics

/**
 * Because const values are inlined into callers at compile time, changing one means recompiling
 * the code that uses it.
 */
class Events {
    companion object {
        /**
         * Same string as InfoKeys.CAN_SEND_USER_LOCATION; the two are separate constants, so
         * changing one does not change the other.
         */
        const val CAN_SEND_USER_LOCATION = "can_send_user_location"
        const val CHECK_STATION_REGION = "check_station_region"
        const val USER_LOCATION_INFO = "user_location_info"
        const val END_RENTAL = "end_rental"
        const val END_RENTAL_CHECKS = "end_rental_checks"
        const val GET_CARSHARING_SERVICES = "get_carsharing_services"
        const val LOCK_USING_BLUETOOTH = "lock_using_bluetooth"
        const val LOCK_SMS_START = "lock_sms_start"
        const val UNLOCK_SMS_START = "unlock_sms_start"

        const val INITIATE_CLEAR_KEYS = "initiate_clear_keys"
        const val CLEAR_KEYS_COMPLETED = "clear_keys_completed"
        const val END_RENTAL_REGION_CHECK = "end_rental_region_check"
        const val END_RENTAL_WITHOUT_NETWORK = "end_rental_without_network"
        const val SYNC_SYNTHESIS_COMPLETED = "sync_synthesis_completed"
      
        const val PURE_BLE_WORKER_INITIALIZED = "pure_ble_worker_initialized"
        const val WORK_MANAGER_INVOKED = "work_manager_invoked"

        const val RENTAL_ENDED_OVER_BLE = "rental_ended_over_ble"
        const val WORK_MANAGER_RESULT = "work_manager_result"
    }
}
