package lordedex

import com.lordedex.api.interfaces.Error
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import timber.log.Timber

/**
 * Logs the SDK's error and resumes the continuation with it as the user-facing exception, once.
 */
class ContinuationErrorHandler<T>(
    private val message: String,
    private val resumed: AtomicBoolean,
    private val wrapper: LordedexWrapper,
    private val continuation: Continuation<T>,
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

/** The same handler for the cancellable calls. */
typealias CancellableContinuationErrorHandler<T> = ContinuationErrorHandler<T>
