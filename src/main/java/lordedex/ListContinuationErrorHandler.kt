/*
 * Logs each Lordedex error and resumes the list continuation with it through
 * wrapper.resumeWithUserError, at most once per flag: getAndSet(true) flips the shared flag
 * atomically, so only the first holder to see it unset resumes, and any later call only logs.
 */
package lordedex

import com.lordedex.api.interfaces.Error
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

class ListContinuationErrorHandler(
    private val message: String,
    private val resumed: AtomicBoolean,
    private val wrapper: LordedexWrapper,
    private val continuation: CancellableContinuation<List<Any?>>,
) : Function1<Error, Unit> {
    override fun invoke(error: Error) {
        Timber.e(error, message)

        if (!resumed.getAndSet(true)) {
            wrapper.resumeWithUserError(continuation, error)
        } else {
            Timber.e(error, "%s: Continuation already resumed! Attempted to resume with error!", message)
        }
    }
}
