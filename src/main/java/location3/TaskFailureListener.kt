/*
 * Forwards a task's failure to the failure callback only while the shared task reference is still
 * set, which disposal clears.
 */
package location3

import android.location.Location
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Ref

class TaskFailureListener(private val task: Ref.ObjectRef<Task<Location>?>, private val callbacks: LocationCallbacks?) : OnFailureListener {
    override fun onFailure(e: Exception) {
        if (task.element != null) {
            callbacks?.onFailure?.invoke(e)
        }
    }
}
