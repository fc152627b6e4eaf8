/*
 * Groups key strings as compile-time constants in a companion object; CAN_SEND_USER_LOCATION has
 * the same name and value as its counterpart in Events.
 */
package com.lordedex.api.analytics

class InfoKeys {
    companion object {
        const val CAN_SEND_USER_LOCATION = "can_send_user_location"
        const val INSIDE_REGION = "inside_region"
        const val CHECK_STATION_REGION_ON_END_RENTAL = "check_station_region_on_end_rental"
        const val LOCATION = "location"
        const val END_DATE_TIME = "end_date_Time"
        const val ERROR = "error"
        const val RENTAL_ACTIVE = "rental_active"
        const val RESULT = "result"
        const val NETWORK_REACHABLE = "network_reachable"
    }
}
