/*
 * Immutable scheduled rental for overview display that implements ScheduledRental2, and through it
 * ScheduledRentalInfo, with overridden constructor properties; cancelled is its only property
 * outside those two interfaces.
 */
package app.rental

import androidx.compose.runtime.Immutable
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation
import java.time.LocalDateTime
import time.UiText

@Immutable
data class ScheduledRentalCarOverview(
    override val tripId: Long,
    val cancelled : Boolean,
    override val duration: UiText,
    override val addOns: List<RentalAddOn2>,
    override val name: String,
    override val startTime: LocalDateTime,
    override val endTime: LocalDateTime,
    override val imageUrl: String,
    override val rentalLocation: UiLocation
) : ScheduledRental2
