package se.q8.mobileapp.features.mobility.rent.domain.model

/** The steps of the new-rental wizard, in the order the stepper shows them (by ordinal). */
enum class RentalStep {
    LOCATION_SELECTION,
    CAR_SELECTION,
    CAR_DETAILS,
    PAYMENT,
    CONFIRMATION,
}

/** The stepper header's progress bar: the share of the wizard done once this step is. */
val RentalStep.progress: Float get() = (ordinal + 1f) / RentalStep.entries.size

/** On the first step back already leaves the wizard; later steps show a close icon for it. */
fun RentalStep.showCancel(): Boolean = this != RentalStep.LOCATION_SELECTION
