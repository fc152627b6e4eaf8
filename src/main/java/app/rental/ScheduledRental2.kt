/*
 * Scheduled rental contract adding a trip id, a displayable duration and add-ons to the shared
 * rental info.
 */
package app.rental

import androidx.compose.runtime.Immutable
import time.UiText

@Immutable
interface ScheduledRental2 : ScheduledRentalInfo {
    val tripId: Long
    val duration : UiText
    val addOns: List<RentalAddOn2>
}
