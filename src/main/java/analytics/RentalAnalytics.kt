/*
 * Maps mobility events to Firebase Analytics events with no parameters: rental screens, bookings,
 * car locking and sign-up steps. Each handled subtype gets one event name, and everything else is
 * ignored.
 */
package analytics

import app.event.MobilityEvent
import app.event.WashState
import kotlin.reflect.KClass

class RentalAnalytics : AnalyticsTracker<MobilityEvent>() {

    override fun eventType(): KClass<MobilityEvent> = MobilityEvent::class

    override fun handle(event: WashState) {
        // Input that is not a MobilityEvent returns before any logging.
        if (event !is MobilityEvent) return
        // Event names are fixed strings, not class names, so renaming a subtype leaves its logged
        // name unchanged. For example, TruckRentalEntered logs car_rental_entered, and the sign-up
        // steps carry a mobility_ prefix.
        when (event) {
            is MobilityEvent.TruckRentalEntered -> logEvent("car_rental_entered") {

            }
            is MobilityEvent.ReportDamage -> logEvent("reported_damage") {

            }
            is MobilityEvent.CarUnlocked -> logEvent("car_unlocked") {

            }
            is MobilityEvent.CarLocked -> logEvent("car_locked") {

            }
            is MobilityEvent.RentalBookingEnded -> logEvent("rental_booking_ended") {

            }
            is MobilityEvent.RentalBookingCanceled -> logEvent("rental_booking_canceled") {

            }
            is MobilityEvent.BookedCar -> logEvent("booked_car") {

            }
            is MobilityEvent.ActiveRentalEntered -> logEvent("active_rental_entered") {

            }
            is MobilityEvent.UpcomingRentalEntered -> logEvent("upcoming_rental_entered") {

            }
            is MobilityEvent.PastRentalEntered -> logEvent("past_rental_entered") {

            }
            is MobilityEvent.SignedUp -> logEvent("mobility_signed_up") {

            }
            is MobilityEvent.PhoneVerified -> logEvent("mobility_phone_verified") {

            }
            is MobilityEvent.DrivingLicenseSubmitted -> logEvent("mobility_driving_license_submitted") {

            }
            else -> {}
        }
    }
}
