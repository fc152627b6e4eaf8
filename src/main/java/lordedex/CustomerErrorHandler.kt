/*
 * Turns a customer observation error into cancellation of the producer scope, with the error as
 * cause, which ends the flow and lets its awaitClose cleanup run.
 */
package lordedex

import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.interfaces.Error
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope

class CustomerErrorHandler(
    private val channel: ProducerScope<Customer>,
) : Function1<Error, Unit> {
    override fun invoke(error: Error) {
        val exception = CancellationException("Lordedex error in observeCustomer!", error)
        channel.cancel(exception)
    }
}
