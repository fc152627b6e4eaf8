/*
 * Producer block for a customer flow: it registers error and result handlers with observeCustomer,
 * then suspends in awaitClose until the channel closes and disposes the observable.
 */
package lordedex

import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.interfaces.Lordedex
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import timber.log.Timber
class ObserveCustomerContinuation(
    private val lordedex: Lordedex,
) : suspend (ProducerScope<Customer?>) -> Unit {
    override suspend fun invoke(channel: ProducerScope<Customer?>) {
        val observable = lordedex.observeCustomer(
            CustomerErrorHandler(channel),
            CustomerResultHandler(channel),
        )
        // When no observable comes back, a single null customer is emitted so the collector still
        // receives a value; the flow stays open until closed.
        if (observable == null) {
            Timber.w("Received null Observable from observeCustomer()!")

            val result = channel.trySendBlocking(null)
            result.onFailure {
                Timber.e(it, "Failed to send null customer to downstream.")
            }
        }

        channel.awaitClose(DisposeCustomerObservable(observable))
    }
}
