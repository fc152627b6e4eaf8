package location4

import android.location.Location
import android.text.TextUtils
import app.device.BleController
import com.google.android.gms.common.internal.m_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import app.core.g2_2
import app.core.q3_2
import vehicle.VendorInfo
import vendors.VendorRegistry
import java.util.LinkedHashMap

/**
 * The receiver's type depends on the constructor. then needs a TaskCompletionSource, which only
 * the private constructor can supply.
 */
class LocationTaskListener private constructor(
    private val receiver: Any,
) : Continuation<Location, Any?> {
    constructor() : this(
        LinkedHashMap<VendorInfo, BleController>(),
    )

    constructor(service: q3_2) : this(
        receiver = service,
    )

    /**
     * Lookups from VendorRegistry are cached. A null result is not cached, so it is looked up
     * again on the next call.
     */
    fun getVendorSetting(vendor: VendorInfo): BleController? {
        @Suppress("UNCHECKED_CAST")
        val controllers = this.receiver as MutableMap<VendorInfo, BleController>
        var controller = controllers[vendor]
        if (controller == null) {
            controller = VendorRegistry.vendorControllers[vendor] as BleController?
            if (controller != null) {
                controllers[vendor] = controller
            }
        }
        return controller
    }

    /**
     * True only when service.b is empty and the logger reports level 3 as enabled.
     */
    fun needsRefresh(): Boolean {
        val service = this.receiver as q3_2
        if (TextUtils.isEmpty(service.b)) {
            val logger: g2_2 = service.i
            q3_2.d(logger)
            if (logger.q(3)) {
                return true
            }
        }
        return false
    }

    override fun then(task: Task<Location>): Any? {
        @Suppress("UNCHECKED_CAST")
        val taskCompletionSource = this.receiver as TaskCompletionSource<Location?>
        // trySet ignores a source that is already completed instead of throwing.
        if (task.isSuccessful) {
            taskCompletionSource.trySetResult(task.result)
        } else {
            val exception: Exception? = task.exception
            m_2.i(exception)
            // A failed task without an exception makes the !! throw.
            taskCompletionSource.trySetException(exception!!)
        }
        return null
    }
}
