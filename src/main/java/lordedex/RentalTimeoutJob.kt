/*
 * Waits five seconds, then offers a null rental with non-blocking trySend and ignores the result;
 * cancelling the job during the delay, as RentalResultHandler does, stops the null from being
 * sent.
 */
package lordedex

import com.lordedex.api.impl.responses.Rental
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

class RentalTimeoutJob(
    private val channel: ProducerScope<Rental?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5.seconds)

        Timber.w("Lordedex failed to emit initial value - emitting synthetic null.")
        channel.trySend(null) // this could be success or failure
    }
}
