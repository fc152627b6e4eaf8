/*
 * Producer block for a rental flow: a timeout job emits null if nothing arrives within five
 * seconds, the result handler cancels that job, and awaitClose disposes the observable when the
 * flow ends.
 */
package lordedex

import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.interfaces.Lordedex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch
import timber.log.Timber
class ObserveRentalContinuation(
    private val lordedex: Lordedex,
) : suspend (ProducerScope<Rental?>) -> Unit {
    override suspend fun invoke(channel: ProducerScope<Rental?>) {
        // Launched before registering, so RentalResultHandler can be handed the job and cancel it
        // on the first result.
        val timeoutJob = channel.launch(Dispatchers.Default, block = RentalTimeoutJob(channel))

        val observable = lordedex.observeRental(
            RentalErrorHandler(channel),
            RentalResultHandler(timeoutJob, channel),
        )
        if (observable == null) {
            Timber.w("Received null Observable from observeRental()!")

            // Without an observable the timeout would be the only emitter, so it is cancelled and
            // null is sent at once instead.
            timeoutJob.cancel()

            val result = channel.trySendBlocking(null)
            result.onFailure {
                Timber.e(it, "Failed to send null rental to downstream.")
            }
        }

        channel.awaitClose(DisposeRentalObservable(observable))
    }
}
