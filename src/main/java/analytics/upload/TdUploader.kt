/*
 * Uploads queued analytics events through TdTracker whenever an upload event arrives and whenever
 * the lifecycle owner stops. Construction starts collecting the event flow on an IO scope that is
 * not tied to any lifecycle. onStart starts the timer, which emits events on the owner's lifecycle
 * scope, and onStop cancels it and uploads once directly. The timer's job and started flag are the
 * state shared between start and stop.
 */
package analytics.upload

import timber.log.Timber

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.analytics.TdTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class TdUploader(eventFlow: UploadEventFlow, private val timer: UploadTimer) : DefaultLifecycleObserver {
    private val scope = CoroutineScope(
        SupervisorJob().plus(Dispatchers.IO),
    )

    init {
        scope.launch {
            eventFlow.collect {
                Timber.d("TD Analytics upload event received")
                upload()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        timer.start(
            scope = owner.lifecycleScope,
            dispatcher = Dispatchers.Default,
        )
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        timer.stop()
        // Uploading here sends events recorded since the last timer tick.
        upload()
    }

    // Emits an upload event at the timer's interval while started
    private fun UploadTimer.start(scope: LifecycleCoroutineScope, dispatcher: CoroutineDispatcher) {
        // Locking on the timer and checking for an existing job stops repeated onStart calls from
        // launching a second emitting loop.
        synchronized(lock = this) {
            if (uploadJob == null) {
                started = true

                uploadJob =
                    scope.launch(context = dispatcher) {
                        // With the 30-second default interval, an event is emitted at once and
                        // then every 30 seconds until stop clears the flag or cancels the job.
                        while (started && isActive) {
                            eventFlow.events.emit(Unit)
                            delay(interval)
                        }
                    }
            }
        }
    }

    private fun UploadTimer.stop() {
        started = false
        uploadJob?.cancel()
        // Clearing the job lets the next start launch a fresh loop.
        uploadJob = null
    }

    private fun upload() {
        Timber.d("TD Analytics upload events")
        TdTracker.runWithTracker { it.uploadEvents() }
    }
}
