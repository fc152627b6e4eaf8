/*
 * Ignores each emitted Unit and asks the view model to reload upcoming bookings.
 */
package mobility.presentation

internal class RefreshOnEvent(
    private val viewModel: UpcomingBookingsViewModel
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        viewModel.getUpcomingBookings()
    }
}
