package trips

import app.rental.RentalAddOn2
import app.rental.ScheduledRentalCarOverview
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.impl.responses.TripActivity
import deeplink.DurationFormatter
import java.time.ZoneId
import se.q8.mobileapp.features.mobility.core.domain.model.Price
import se.q8.mobileapp.features.mobility.core.domain.model.SimpleUiLocation
import timber.log.Timber

/**
 * A booked trip as the booking lists show it, times in [zoneId]. The trip's resource id is its
 * scheduled-rental request id. A trip without start or end time can't be shown and gives null.
 */
fun TripActivity.toScheduledRentalCarOverview(zoneId: ZoneId): ScheduledRentalCarOverview? {
    val start = startsOnDate?.toInstant()?.atZone(zoneId)?.toLocalDateTime()
    val end = endsOnDate?.toInstant()?.atZone(zoneId)?.toLocalDateTime()
    if (start == null || end == null) {
        Timber.w("Cannot map TripActivity(id=%d) without start or end time!", id)
        return null
    }
    val place = startLocation ?: startStation?.location
    return ScheduledRentalCarOverview(
        tripId = resourceId,
        cancelled = status.equals("cancelled", ignoreCase = true),
        duration = DurationFormatter.formatDuration(start, end),
        addOns = addons?.mapNotNull { addOn ->
            addOn.price?.addOnPrice?.let { amount ->
                TripAddOn(addOn.id, addOn.displayName, Price(amount, addOn.price.currency ?: ""))
            }
        } ?: emptyList(),
        name = vehicleName.orEmpty(),
        startTime = start,
        endTime = end,
        imageUrl = vehicleImageUrlString.orEmpty(),
        rentalLocation = SimpleUiLocation(
            LatLng(place?.latitude ?: 0.0, place?.longitude ?: 0.0),
            startStation?.name ?: place?.displayName.orEmpty(),
            formattedStartAddress.orEmpty(),
        ),
    )
}

private data class TripAddOn(
    override val id: Int,
    override val name: String,
    override val price: Price,
) : RentalAddOn2
