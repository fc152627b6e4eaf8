/*
 * Cancels the timeout job before forwarding each rental, null included, so a pending timeout null
 * is dropped; repeated cancels do nothing, and a failed blocking send is only logged.
 */
package lordedex

import com.lordedex.api.impl.responses.Rental
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import timber.log.Timber
class RentalResultHandler(
    private val job: Job,
    private val channel: ProducerScope<Rental?>,
) : Function1<Rental?, Unit> {
    override fun invoke(rental: Rental?) {
        job.cancel()

        val result = channel.trySendBlocking(rental)
        result.onFailure {
            Timber.e(it, "Failed to send rental to downstream: %s", rental)
        }
    }
}
