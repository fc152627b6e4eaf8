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
    override fun invoke(p1: Error) {
        Timber.e(p1, message)

        // Only the first of success or error may resume the continuation; later attempts are
        // logged because a second resume throws.
        if (!resumed.getAndSet(true)) {
            wrapper.resumeWithUserError(continuation, p1)
        } else {
            Timber.e(p1, "%s: Continuation already resumed! Attempted to resume with error!", message)
        }
    }
}
