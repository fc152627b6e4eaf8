/*
 * Read-only view of a parking session: plate, zone, time span, state flags, and cost as Long plus
 * currency.
 */
package parking

import java.time.LocalDateTime

interface ParkingSession {
    val isActive: Boolean
    val plateNumber: String
    val startTime: LocalDateTime
    val endTime: LocalDateTime
    val durationMillis: Long
    val zoneCode: String

    val isExpired: Boolean
    val name: String

    val amountCents: Long
    val currency: String
}
