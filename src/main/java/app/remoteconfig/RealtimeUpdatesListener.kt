/*
 * Task completion listener that logs and, when its key set holds minimum_supported_app_version,
 * pushes a change signal through the initializer's updateHandler.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.runBlocking
import timber.log.Timber

internal class RealtimeUpdatesListener(private val initializer: RemoteConfigListener, private val keys: Set<String>) :
        OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        Timber.d("Firebase realtime updates activated.")

        // The task result is not read, and runBlocking below holds the callback thread until
        // notifyChange returns.
        if (keys.contains("minimum_supported_app_version")) {
            Timber.d("Firebase realtime updates notifying %s", "minimum_supported_app_version")
            runBlocking { initializer.updateHandler.notifyChange() }
        }
    }
}
