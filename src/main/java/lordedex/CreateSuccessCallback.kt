package lordedex

import com.lordedex.api.interfaces.Lordedex
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CreateSuccessCallback(
    private val successContinuation: Continuation<Lordedex>,
) : Function0<Unit> {
    /**
     * Passes the Lordedex instance to the waiting caller once creation has succeeded.
     */
    override fun invoke() {
        val instance = Lordedex.instance
        successContinuation.resume(instance)
    }
}
