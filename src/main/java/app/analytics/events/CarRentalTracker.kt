/*
 * Records car-rental and mobility flow events. handle ignores any state that is not a
 * MobilityEvent and sends each subtype under its own fixed event name with no parameters, into the
 * table given at construction. Several names differ from their subtype names: TruckRentalEntered
 * is stored as car_rental_entered and SignedUp as mobility_signed_up. The string in each branch,
 * not the class name, is what appears in the data.
 */
package app.analytics.events

import app.event.MobilityEvent
import app.event.WashState

class CarRentalTracker(override val defaultTable: String) : EventTracker<MobilityEvent>() {
    override val eventType = MobilityEvent::class

    override fun handle(event: WashState) {
        // Non-mobility states end here without logging, and the cast also narrows event for the
        // when below.
        event as? MobilityEvent ?: return
        when (event) {
            is MobilityEvent.TruckRentalEntered -> track("car_rental_entered", EmptyParams.EMPTY)
            is MobilityEvent.ReportDamage -> track("reported_damage", EmptyParams.EMPTY)
            is MobilityEvent.CarUnlocked -> track("car_unlocked", EmptyParams.EMPTY)
            is MobilityEvent.CarLocked -> track("car_locked", EmptyParams.EMPTY)
            is MobilityEvent.RentalBookingEnded -> track("rental_booking_ended", EmptyParams.EMPTY)
            is MobilityEvent.RentalBookingCanceled -> track("rental_booking_canceled", EmptyParams.EMPTY)
            is MobilityEvent.BookedCar -> track("booked_car", EmptyParams.EMPTY)
            is MobilityEvent.ActiveRentalEntered -> track("active_rental_entered", EmptyParams.EMPTY)
            is MobilityEvent.UpcomingRentalEntered -> track("upcoming_rental_entered", EmptyParams.EMPTY)
            is MobilityEvent.PastRentalEntered -> track("past_rental_entered", EmptyParams.EMPTY)
            is MobilityEvent.SignedUp -> track("mobility_signed_up", EmptyParams.EMPTY)
            is MobilityEvent.PhoneVerified -> track("mobility_phone_verified", EmptyParams.EMPTY)
            is MobilityEvent.DrivingLicenseSubmitted -> track("mobility_driving_license_submitted", EmptyParams.EMPTY)
        }
    }
}
