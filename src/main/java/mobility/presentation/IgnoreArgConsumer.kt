/*
 * Consumer for scheduled rental car overviews that discards its argument and does nothing.
 */
package mobility.presentation

import app.rental.ScheduledRentalCarOverview

object IgnoreArgConsumer : (ScheduledRentalCarOverview) -> Unit {
    override fun invoke(it: ScheduledRentalCarOverview) {
    }
}
