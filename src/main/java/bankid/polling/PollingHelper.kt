/*
 * Repeats pollRequest on a coroutine, waiting pollInterval before each call, passing each result
 * to onSuccess and stopping once canContinuePolling returns false or the request throws, in which
 * case onError is called. When the loop ends either way, onCancelled follows. The polling flag and
 * the coroutine's active state gate every callback, so cancel and pause silence a round that is
 * already in flight. pause stores in wasPolling whether a job was running, and resume restarts
 * only in that case, through startJob, which does not call onPollingChanged.
 */
package bankid.polling

import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration

class PollingHelper<USER>(
    private val tag: String,
    private val pollRequest: suspend () -> USER,
    private val onPollingChanged: (isPolling: Boolean) -> Unit,
    private val onSuccess: (user: USER) -> Unit,
    private val onError: (error: Throwable) -> Unit,
    private val onCancelled: () -> Unit,
    private val canContinuePolling: (user: USER) -> Boolean,
    private val scope: CoroutineScope,
    private val pollInterval: Duration
) {
    var pollingJob: Job? = null
        private set
    /**
     * True only between a pause that found a running job and the next resume or cancel.
     */
    var wasPolling = false
        private set
    /**
     * Cleared by cancel and pause so that a request which still returns after job.cancel() reaches
     * neither onSuccess nor onError.
     */
    private var polling = true
    /**
     * Also clears wasPolling, so a later resume does nothing.
     */
    fun cancel() {
        Timber.d("BankIdPollingHelper<%s> - Will cancel polling.", tag)
        polling = false
        wasPolling = false
        pollingJob?.cancel()
        pollingJob = null
        Timber.d("BankIdPollingHelper<%s> - Did cancel polling.", tag)
    }

    /**
     * Example: pausing mid-poll sets wasPolling to true, while pausing after the loop has ended
     * sets it to false.
     */
    fun pause() {
        polling = false
        wasPolling = pollingJob?.isActive == true
        pollingJob?.cancel()
        pollingJob = null
        Timber.i("BankIdPollingHelper<%s>.onPause(): wasPolling=%s", tag, wasPolling)
    }

    fun resume() {
        Timber.i("BankIdPollingHelper<%s>.onResume(): wasPolling=%s", tag, wasPolling)
        if (wasPolling) {
            wasPolling = false
            startJob()
        }
    }

    /**
     * Cancels any active job first so that loops started here don't overlap; updateUi is only
     * forwarded to onPollingChanged.
     */
    fun startPolling(updateUi: Boolean) {
        if (pollingJob?.isActive == true) {
            Timber.w("BankIdPollingHelper<%s>.startPolling(): job still active - cancelling it before starting again!", tag)
            pollingJob?.cancel()
        }
        onPollingChanged(updateUi)
        polling = true
        pollingJob = scope.launch {
            var shouldNext = true
            while (shouldNext) {
                delay(pollInterval)
                try {
                    val user = pollRequest()
                    Timber.d(
                        "BankIdPollingHelper<%s> - Collected user from Bank ID. Can call onNext: %s",
                        tag,
                        polling,
                    )
                    if (polling) {
                        onSuccess(user)
                    }
                    shouldNext = canContinuePolling(user)
                } catch (t: Throwable) {
                    // A cancelled job whose request throws has isActive false, so the error is
                    // logged and not reported.
                    if (polling && isActive) {
                        onError(t)
                    } else {
                        Timber.w(t, "BankIdPollingHelper<%s> Failed to collect user from Bank ID. Cannot call onError!", tag)
                    }
                    shouldNext = false
                }
            }
            // Reached after canContinuePolling returns false or after a reported error, but not
            // after cancel or pause.
            if (polling && isActive) onCancelled()
        }
    }

    /**
     * Runs the same loop as startPolling, but without cancelling an earlier job or calling
     * onPollingChanged; only resume calls it.
     */
    private fun startJob() {
        polling = true

        pollingJob = scope.launch {

            var shouldNext = true
            while (shouldNext) {
                delay(pollInterval)
                try {
                    val user = pollRequest()
                    Timber.d(
                        "BankIdPollingHelper<%s> - Collected user from Bank ID. Can call onNext: %s",
                        tag,
                        polling,
                    )
                    if (polling) {
                        onSuccess(user)
                    }
                    shouldNext = canContinuePolling(user)
                } catch (t: Throwable) {
                    if (polling && isActive) {
                        onError(t)
                    } else {
                        Timber.w(t, "BankIdPollingHelper<%s> Failed to collect user from Bank ID. Cannot call onError!", tag)
                    }
                    shouldNext = false
                }
            }
            if (polling && isActive) onCancelled()
        }
    }
}
