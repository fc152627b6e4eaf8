/*
 * Declares a reporting contract for key hardware vendors: most methods return Unit, and many hand
 * their outcome back through success and error callbacks that take a BleError, while
 * getReportProperties and hasPendingReport answer directly. The companion holds one process-wide
 * instance and the factory that builds it from a Context, so create must be assigned before
 * anything reads it.
 */
package app.device

import android.content.Context
import ble.BleError
import com.lordedex.api.analytics.hardwareanalytics.HardwareAnalyticsImpl
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import hardware.VendorInfo

interface BleAnalyticsReporter {
    /**
     * Because catch is a Kotlin keyword, the parameter name needs backticks.
     */
    fun reportError(authToken: String, token: String, complete: () -> Unit, `catch`: (BleError) -> Unit)

    fun reportEvent(vehicleId: Long, vendor: VendorInfo, rentalId: String, destinationReportId: String)

    fun reportConnected(identifier: Long, vendor: VendorInfo, onSuccess: () -> Unit, onError: (BleError) -> Unit, invalidated: Boolean)

    fun reportRetry(identifier: Long, vendor: VendorInfo, onSuccess: () -> Unit, onError: (BleError) -> Unit, invalidated: Boolean)

    fun reportCommand(vehicleId: Long, vendor: VendorInfo, bluetoothEventId: String, onError: (BleError) -> Unit, complete: () -> Unit)

    fun reportFailure(vendor: VendorInfo, onError: (BleError) -> Unit, onSuccess: () -> Unit)

    fun reportStart(vendor: VendorInfo, onError: (BleError) -> Unit, onSuccess: () -> Unit)

    fun reportUnlock(vendor: VendorInfo, bluetoothEventId: String, onError: (BleError) -> Unit, complete: () -> Unit)

    fun reportDisconnect(vendor: VendorInfo)

    fun flushReports(onSuccess: () -> Unit, onError: (BleError) -> Unit)

    fun reportSession(
        vendorsToInitialize: ArrayList<VendorInfo>,
        coreAPIURL: String,
        environmentToken: String,
        isRunOnEngineering: Boolean,
        hardwareAnalytics: HardwareAnalyticsImpl,
        storageProvider: HardwareSDKCacheManager,
        onError: (BleError) -> Unit,
        complete: () -> Unit
    )

    /**
     * Answers for one vendor at once as a string map, with no callback.
     */
    fun getReportProperties(vendor: VendorInfo): Map<String, String>

    fun observeBleConnection(callback: (Boolean) -> Unit)

    fun hasPendingReport(vendor: VendorInfo): Boolean

    /**
     * The one providers manager of the process. The app hands over how to build it
     * (HardwareProvidersManagerImpl over its vendor registry) before the car-sharing SDK starts; the
     * SDK's HardwareManager builds it on first use and keeps it here.
     */
    companion object {
        /**
         * Volatile makes an assigned instance visible to other threads at once.
         */
        @Volatile
        var instance: BleAnalyticsReporter? = null

        /**
         * Reading create before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var create: (Context) -> BleAnalyticsReporter
    }
}
