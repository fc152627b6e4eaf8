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
    override suspend fun invoke(p1: ProducerScope<Rental?>) {
        // Started before subscribing so an early result can already cancel it; as a producer child
        // it ends with the flow.
        val timeoutJob = p1.launch(Dispatchers.Default, block = RentalTimeoutJob(p1))

        val observable = lordedex.observeRental(
            RentalErrorHandler(p1),
            RentalResultHandler(timeoutJob, p1),
        )
        if (observable == null) {
            Timber.w("Received null Observable from observeRental()!")

            // Null is sent directly here, so the timeout must not send another.
            timeoutJob.cancel()

            val result = p1.trySendBlocking(null)
            result.onFailure {
                Timber.e(it, "Failed to send null rental to downstream.")
            }
        }

        p1.awaitClose(DisposeRentalObservable(observable))
    }
}
