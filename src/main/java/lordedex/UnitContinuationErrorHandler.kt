package lordedex

import com.lordedex.api.interfaces.Error
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation

class UnitContinuationErrorHandler(
    private val message: String,
    private val resumed: AtomicBoolean,
    private val wrapper: LordedexWrapper,
    private val continuation: Continuation<Unit>,
) : Function1<Error, Unit> {
    override fun invoke(p1: Error) {
        Timber.e(p1, message)

        // The flag is shared with the success callback; whichever runs first resumes, later calls
        // only log, because resuming twice throws.
        if (!resumed.getAndSet(true)) {
            wrapper.resumeWithUserError(continuation, p1)
        } else {
            Timber.e(p1, "%s: Continuation already resumed! Attempted to resume with error!", message)
        }
    }
}
