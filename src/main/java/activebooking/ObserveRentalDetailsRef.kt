/*
 * Wraps a view model so invoking this object calls its observeActiveRentalDetails.
 */
package activebooking

/**
 * Function reference to [ActiveBookingViewModel.observeActiveRentalDetails].
 */
internal class ObserveRentalDetailsRef(
    private val receiver: ActiveBookingViewModel
) : () -> Unit {
    override fun invoke() = receiver.observeActiveRentalDetails()
}
