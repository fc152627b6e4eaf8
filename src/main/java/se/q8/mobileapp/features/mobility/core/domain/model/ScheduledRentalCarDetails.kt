package se.q8.mobileapp.features.mobility.core.domain.model

import androidx.compose.runtime.Immutable
import app.rental.ScheduledRental2
import time.UiText

/**
 * Every other ScheduledRental2 member is forwarded to rental. The two texts below are rebuilt
 * from these fields on each read.
 */
@Immutable
data class ScheduledRentalCarDetails(
    val rental: ScheduledRental2,
    override val motorType: String,
    override val transmissionType: String,
    override val maxSeats: Int,
    override val price: Double,
    override val currency: String
) : RentalCarDetails, ScheduledRental2 by rental {
    override val priceText: String
        get() = RentalCarDetails.RentalCarDetailsText.formatPrice(this)
    override val detailsText: UiText.Compound
        get() = RentalCarDetails.RentalCarDetailsText.buildDetailTexts(this)
}
