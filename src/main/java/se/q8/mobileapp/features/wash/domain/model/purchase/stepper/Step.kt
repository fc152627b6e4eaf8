package se.q8.mobileapp.features.wash.domain.model.purchase.stepper

/** The wash purchase stepper's steps, in order; progress fills the stepper header's bar. */
enum class Step(val progress: Float) {
    LICENSE_PLATE(1f / 3),
    PAYMENT_SELECTION(2f / 3),
    CONFIRMATION(1f),
}
