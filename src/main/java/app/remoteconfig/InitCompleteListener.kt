/*
 * On task completion, successful or not, sets the initializer's fetch flag and asks it to emit if
 * activation also finished.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class InitCompleteListener(private val initializer: RemoteConfigInitializer) : OnCompleteListener<Void?> {
    override fun onComplete(task: Task<Void?>) {
        initializer.fetchComplete = true
        initializer.notifyIfInitialized()
    }
}
