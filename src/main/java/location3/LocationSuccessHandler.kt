/*
 * Forwards a location to the success callback only while the shared task reference is still set;
 * disposal clears it.
 */
package location3

import android.location.Location
import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Ref

class LocationSuccessHandler(private val task: Ref.ObjectRef<Task<Location>?>, private val callbacks: LocationCallbacks?) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        if (task.element != null) {
            callbacks?.onSuccess?.invoke(location)
        }
    }
}
