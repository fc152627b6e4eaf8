/*
 * Carries an activity's kind, a URL and raw JSON strings; being open, the class can be subclassed.
 */
package com.lordedex.api.interfaces.models

open class ActivityResource(
    val type: ActivityType,
    val url: String,
    val json: List<String>
) {

    enum class ActivityType { RENTAL, SCHEDULED_RENTAL_REQUEST, TRIP, SCHEDULE_TRIP_REQUEST }

    enum class Error() {
        WrongType, FailedToInitialize
    }
}
