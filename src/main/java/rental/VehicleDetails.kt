package rental

import java.time.LocalDateTime

/**
 * A vehicle as a rental shows it: its name, picture and the rented time span.
 */
interface VehicleDetails {
    val name: String
    val startTime: LocalDateTime
    val endTime: LocalDateTime
    val imageUrl: String
}
