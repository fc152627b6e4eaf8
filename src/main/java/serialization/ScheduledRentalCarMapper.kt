package serialization

import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.impl.responses.TripActivity
import addons.toActiveRentalExtendedSection
import deeplink.DurationFormatter
import timber.log.Timber
import app.rental.ScheduledRentalCarOverview
import se.q8.mobileapp.features.mobility.core.domain.model.SimpleUiLocation
import java.time.ZoneId

/**
 * Converts a TripActivity object to a ScheduledRentalCarOverview object. The function processes the
 * provided TripActivity instance, converting it into a simplified ScheduledRentalCarOverview containing
 * information like vehicle details, rental location, trip times, and rental duration.
 *
 * @param zoneId The time zone ID used for converting LocalDateTime.
 * @return A ScheduledRentalCarOverview object containing the simplified rental car details, or null if
 * the TripActivity object is missing required data (e.g., start or end time, or a location).
 */
fun TripActivity.toScheduledRentalCarOverview(zoneId: ZoneId): ScheduledRentalCarOverview? {
    // Both instants go through the caller's zone, so pick-up and return share one local clock for
    // the duration text.
    val pickUpTime = startsOnDate
        ?.toInstant()
        ?.atZone(zoneId)
        ?.toLocalDateTime()
    val returnTime = endsOnDate
        ?.toInstant()
        ?.atZone(zoneId)
        ?.toLocalDateTime()

    // Both times are required. A missing one drops the whole item with a warning instead of
    // throwing.
    return if (pickUpTime != null && returnTime != null) {
        val rentalLocation =
            (startLocation ?: startStation?.location).run {
                if (this == null) {
                    // Inside run, this is the possibly null location, so the labelled this logs
                    // the whole TripActivity instead.
                    Timber.w("Returning null in toUiLocation due to null startLocation for: %s", this@toScheduledRentalCarOverview)
                    null
                } else {
                    SimpleUiLocation(
                        location = LatLng(latitude, longitude),
                        name = displayName.orEmpty(),
                        displayAddress = formattedAddress.orEmpty()
                    )
                }
            }

        if (rentalLocation == null) {
            Timber.w(
                "Returning null in toScheduledRentalCarOverview due to null rentalLocation for: %s",
                this
            )
            null
        } else {
            ScheduledRentalCarOverview(
                // The trip's resource id is its scheduled-rental request id, the id the booking is
                // fetched and cancelled by.
                tripId = resourceId,
                name = vehicleName.orEmpty(),
                duration = DurationFormatter.formatDuration(
                    startDateTime = pickUpTime,
                    endDateTime = returnTime
                ),
                imageUrl = vehicleImageUrlString.orEmpty(),
                cancelled = status?.toUpperCase(Locale.current)
                    ?.contains("CANCELLED")
                    ?: false,
                addOns = addons?.map { addOn ->
                    addOn.toActiveRentalExtendedSection()
                }.orEmpty(),
                rentalLocation = rentalLocation,
                startTime = pickUpTime,
                endTime = returnTime
            )
        }
    } else {
        Timber.w(
            "Returning null in toScheduledRentalCarOverview due to null startsOnDate or endsOnDate for: %s",
            this
        )
        null
    }
}
