/*
 * On task completion, logs, sets the initializer's activation flag and asks it to emit if the
 * fetch also finished.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import timber.log.Timber

class RemoteConfigCompleteListener(private val initializer: RemoteConfigInitializer) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        Timber.d("Firebase remote config completed.")
        initializer.activationComplete = true
        initializer.notifyIfInitialized()
    }
}
