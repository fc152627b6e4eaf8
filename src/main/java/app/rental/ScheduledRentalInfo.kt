/*
 * Base contract for a scheduled rental: car name, start and end times, image URL and display
 * location.
 */
package app.rental

import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation
import java.time.LocalDateTime

interface ScheduledRentalInfo {
    val name: String
    val startTime: LocalDateTime
    val endTime: LocalDateTime
    val imageUrl: String
    val rentalLocation: UiLocation
}
