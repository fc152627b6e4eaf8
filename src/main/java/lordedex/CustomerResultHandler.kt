/*
 * Forwards each customer into the producer channel, blocking the calling thread while the buffer
 * is full; a failed send, such as to a closed channel, is only logged.
 */
package lordedex

import com.lordedex.api.impl.responses.Customer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import timber.log.Timber
class CustomerResultHandler(
    private val channel: ProducerScope<Customer>,
) : Function1<Customer, Unit> {
    override fun invoke(customer: Customer) {
        val result = channel.trySendBlocking(customer)
        result.onFailure {
            Timber.e(it, "Failed to send customer to downstream: %s", customer)
        }
    }
}
