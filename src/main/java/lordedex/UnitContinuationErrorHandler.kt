/*
 * Logs each Lordedex error and resumes the Unit continuation with it through
 * wrapper.resumeWithUserError only when the shared flag was unset; if ResumeUnitOnce or an earlier
 * error already set it, this call only logs.
 */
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
    override fun invoke(error: Error) {
        Timber.e(error, message)

        if (!resumed.getAndSet(true)) {
            wrapper.resumeWithUserError(continuation, error)
        } else {
            Timber.e(error, "%s: Continuation already resumed! Attempted to resume with error!", message)
        }
    }
}
