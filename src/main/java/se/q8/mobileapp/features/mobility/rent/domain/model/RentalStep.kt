package se.q8.mobileapp.features.mobility.rent.domain.model

/** The steps of the new-rental wizard, in the order the stepper shows them. */
enum class RentalStep {
    LOCATION_SELECTION,
    SEARCH,
    CAR_SELECTION,
    CAR_DETAILS,
    PAYMENT,
    CONFIRMATION,
}
