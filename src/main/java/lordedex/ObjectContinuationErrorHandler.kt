/*
 * Logs each Lordedex error and resumes the object continuation through wrapper.resumeWithUserError
 * only if the shared flag was unset; a resumer holding the same flag, such as
 * ObjectContinuationResumer, that got there first makes this call only log.
 */
package lordedex

import com.lordedex.api.interfaces.Error
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

class ObjectContinuationErrorHandler(
    private val message: String,
    private val resumed: AtomicBoolean,
    private val wrapper: LordedexWrapper,
    private val continuation: CancellableContinuation<Any?>,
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
