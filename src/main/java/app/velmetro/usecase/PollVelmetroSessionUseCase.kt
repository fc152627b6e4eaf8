package app.velmetro.usecase

import app.velmetro.data.VelmetroRepository
import timber.log.Timber
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import java.util.concurrent.CancellationException

class PollVelmetroSessionUseCase(
    private val repository: VelmetroRepository,
    private val pollIntervalMillis: Long,
) : VelmetroSessionIdQuery() {

    /**
     * Instance state, reset at the start of each doInvoke collection.
     */
    private var failureCount: Int = 0
    private val maxFailures: Int = 3

    private var stopped: Boolean = false

    // Polls until the session is finished, the collector is cancelled or too many fetches failed.
    override suspend fun doInvoke(arg: VelmetroSessionId) = flow {
        val sessionId = arg.id
        failureCount = 0
        stopped = false

        while (failureCount <= maxFailures && !stopped) {
            val session = sessionSnapshot(sessionId)
            if (session != null) {
                emit(session)
            }
            // Skips the wait once stopped, so the flow completes right after the final emit.
            if (failureCount <= maxFailures && !stopped) {
                delay(pollIntervalMillis)
            }
        }
    }

    // Returns null for a tolerated failure; rethrows once more than maxFailures fetches failed in a row.
    private suspend fun sessionSnapshot(sessionId: String): VelmetroSession? {
        return try {
            val session = repository.getVelmetroSession(sessionId)
            // Success resets the count, so only consecutive failures are counted.
            failureCount = 0
            stopped = session.status.finished
            session
        } catch (e: CancellationException) {
            Timber.d("Collector cancelled for VelmetroSessionId(%s)", VelmetroSessionId(sessionId))
            stopped = true
            null
        } catch (e: Throwable) {
            failureCount += 1
            Timber.e(
                e,
                "Failed to fetch velmetro session %s - error %d of %d tolerated",
                VelmetroSessionId(sessionId),
                failureCount,
                maxFailures
            )
            // With maxFailures 3, the fourth failure in a row is rethrown and ends the flow.
            if (failureCount > maxFailures) {
                throw e
            }
            null
        }
    }
}
