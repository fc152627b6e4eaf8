/*
 * Resumes a Unit continuation at most once per shared flag: getAndSet(true) flips it atomically,
 * so a later call, or one after another holder of the flag resumed, only logs.
 */
package lordedex

import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResumeUnitOnce(
    private val resumed: AtomicBoolean,
    private val continuation: Continuation<Unit>,
    private val message: String,
) : Function0<Unit> {
    override fun invoke() {
        if (!resumed.getAndSet(true)) {
            continuation.resume(Unit)
        } else {
            Timber.e("%s: Continuation already resumed! Attempted to resume with result: %s", message, Unit)
        }
    }
}
