/*
 * Singleton mobility events, each a WashState through MobilityEvent, so a when over MobilityEvent
 * must handle every object. Each object overrides toString with a fixed label, and that label is
 * the text produced whenever an event is printed or turned into a string.
 */
package app.event

public sealed class MobilityEvent : WashState() {
    public data object ActiveRentalEntered : MobilityEvent() {
        override fun toString(): String = "MobilityActiveRentalEntered"
    }

    public data object BookedCar : MobilityEvent() {
        override fun toString(): String = "MobilityBookedCar"
    }

    public data object CarLocked : MobilityEvent() {
        override fun toString(): String = "MobilityCarLocked"
    }

    public data object CarUnlocked : MobilityEvent() {
        override fun toString(): String = "MobilityCarUnlocked"
    }

    public data object DrivingLicenseSubmitted : MobilityEvent() {
        override fun toString(): String = "MobilityDrivingLicenseSubmitted"
    }

    public data object PastRentalEntered : MobilityEvent() {
        override fun toString(): String = "MobilityPastRentalEntered"
    }

    public data object PhoneVerified : MobilityEvent() {
        override fun toString(): String = "MobilityPhoneVerified"
    }

    /**
     * This label lacks the Mobility prefix that most siblings use. It is returned exactly as
     * written, so any matching by string must use this value.
     */
    public data object RentalBookingCanceled : MobilityEvent() {
        override fun toString(): String = "SelneNexBookingCanceled"
    }

    /**
     * Uses the same label prefix as RentalBookingCanceled rather than the Mobility one.
     */
    public data object RentalBookingEnded : MobilityEvent() {
        override fun toString(): String = "SelneNexBookingEnded"
    }

    public data object ReportDamage : MobilityEvent() {
        override fun toString(): String = "MobilityReportDamage"
    }

    public data object SignedUp : MobilityEvent() {
        override fun toString(): String = "MobilitySignedUp"
    }

    public data object TruckRentalEntered : MobilityEvent() {
        override fun toString(): String = "MobilityTruckRentalEntered"
    }

    public data object UpcomingRentalEntered : MobilityEvent() {
        override fun toString(): String = "MobilityUpcomingRentalEntered"
    }
}
