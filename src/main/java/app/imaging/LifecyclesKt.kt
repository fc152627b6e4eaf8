/*
 * Suspends a caller until a Lifecycle reaches STARTED, using a one-shot observer that resumes the
 * coroutine.
 */
package app.imaging

import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until this lifecycle is at least [Lifecycle.State.STARTED]. */
@MainThread
suspend fun Lifecycle.awaitStarted() {
    val currentState = currentState
    // STARTED or RESUMED returns at once without suspending.
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
        return
    }
    var observer: LifecycleObserver? = null
    try {
        // The observer is removed in finally, so it is detached both after onStart resumes the
        // coroutine and when the waiting coroutine is cancelled.
        suspendCancellableCoroutine<Unit> { cont ->

            var startObserver = object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    cont.resume(Unit)
                }
            }
            observer = startObserver
            this@awaitStarted.addObserver(startObserver)
        }
    } finally {
        observer?.let { this.removeObserver(it) }
    }
}
