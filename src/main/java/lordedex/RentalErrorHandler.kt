/*
 * Turns a rental observation error into cancellation of the producer scope, with the error as
 * cause, which ends the flow and lets its awaitClose cleanup run.
 */
package lordedex

import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.interfaces.Error
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope

class RentalErrorHandler(
    private val channel: ProducerScope<Rental>,
) : Function1<Error, Unit> {
    override fun invoke(error: Error) {
        val exception = CancellationException("Lordedex error in observeRental!", error)
        channel.cancel(exception)
    }
}
