/*
 * Both members reinterpret the single receiver field: getVendorSetting treats it as a
 * vendor-to-BleController cache filled from ProviderRegistry, while then treats it as a
 * TaskCompletionSource and copies a location task's outcome into it. The public constructor
 * supplies an empty LinkedHashMap, so the value given to the constructor decides which member's
 * cast succeeds.
 */
package location4

import android.location.Location
import app.device.BleController
import app.hardware.registry.ProviderRegistry
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import hardware.VendorInfo
import java.util.LinkedHashMap

class LocationTaskListener private constructor(
    private val receiver: Any,
) : Continuation<Location, Any?> {
    constructor() : this(
        LinkedHashMap<VendorInfo, BleController>(),
    )

    /**
     * Lookups from ProviderRegistry are cached. A null result is not cached, so it is looked up
     * again on the next call.
     */
    fun getVendorSetting(vendor: VendorInfo): BleController? {
        @Suppress("UNCHECKED_CAST")
        val controllers = this.receiver as MutableMap<VendorInfo, BleController>
        var controller = controllers[vendor]
        if (controller == null) {
            controller = ProviderRegistry.getProvider(vendor)
            if (controller != null) {
                controllers[vendor] = controller
            }
        }
        return controller
    }

    override fun then(task: Task<Location>): Any? {
        @Suppress("UNCHECKED_CAST")
        val taskCompletionSource = this.receiver as TaskCompletionSource<Location?>
        if (task.isSuccessful) {
            // The trySet calls leave a source that is already complete as it is instead of
            // throwing.
            taskCompletionSource.trySetResult(task.result)
        } else {
            val exception: Exception? = task.exception
            // A failed task is expected to carry an exception; checkNotNull throws otherwise.
            Preconditions.checkNotNull(exception)
            taskCompletionSource.trySetException(exception!!)
        }
        return null
    }
}
