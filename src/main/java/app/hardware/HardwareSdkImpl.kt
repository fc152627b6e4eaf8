/*
 * Implements BleController without touching any hardware: most operations call their success or
 * completion callback right away and never call the failure one, while the rest do nothing or
 * return fixed values. The only state is an AuthPreferences built from the constructor context.
 * syncFirmware writes the base endpoint and environment token into it, and disconnectDevice clears
 * the auth token. Instances are obtained through the companion SingletonFactory, which is built on
 * the constructor.
 */
package app.hardware

import android.content.Context
import app.device.BleController
import app.device.EventSender
import app.hardware.provider.ErrorCallback
import app.hardware.provider.ErrorResumeCallback
import app.hardware.provider.SuccessCallback
import app.hardware.provider.SuccessResumeCallback
import app.states.SingletonFactory
import app.storage.AuthPreferences
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import ble.BleError
import timber.log.Timber
import retrofit2.Retrofit

/**
 * BLE controller stub that performs no hardware operations and reports success.
 */
class HardwareSdkImpl(
    context: Context,
    private val analyticsHandler: EventSender
) : BleController {

    /**
     * Holds the endpoint and token written by syncFirmware and cleared by disconnectDevice.
     */
    private val sdkManager: AuthPreferences = AuthPreferences(context)

    override fun setBleEnabled(isEnabled: Boolean) {
        // Do nothing
    }

    override fun connectDevice(
        deviceId: Long,
        onSuccess: () -> Unit,
        onFailure: (BleError) -> Unit,
        userComplete: Boolean
    ) {
        // Reports success without connecting, and onFailure is never reached.
        onSuccess()
    }

    override fun reconnectDevice(
        deviceId: Long,
        onSuccess: () -> Unit,
        onFailure: (BleError) -> Unit,
        connectedContext: Boolean
    ) {
        onSuccess()
    }

    override fun disconnectDevice() {
        // Removing the token that syncFirmware stored is the only lasting effect of disconnecting.
        sdkManager.clearAuthToken()
    }

    override fun unlockDevice(
        commandId: Long,
        unlockDirection: String?,
        `catch`: (BleError) -> Unit,
        complete: () -> Unit
    ) {
        // complete runs at once and the catch handler is never invoked.
        complete()
    }

    override fun sendCommand(
        commandId: Long,
        sessionIdentifier: String,
        bleData: String?
    ) {
        // Do nothing
    }

    override fun readDeviceInfo(
        bluetoothEventId: String,
        `catch`: (BleError) -> Unit,
        successCallback: () -> Unit
    ) {
        successCallback()
    }

    override fun pairDevice(
        token: String?,
        deviceAddress: String?,
        onSuccess: SuccessResumeCallback,
        onFailure: ErrorResumeCallback
    ) {
        Timber.d("Authenticate success")
        // Succeeds without using token or deviceAddress.
        onSuccess()
    }

    override fun syncFirmware(
        retrofit: Retrofit?,
        baseEndpoint: String,
        environmentToken: String,
        state: Boolean,
        bleError: ((BleError) -> Unit)?,
        onComplete: (() -> Unit)?
    ) {
        Timber.d("Initialize")
        // The values are stored before onComplete runs, so work started from the callback sees the
        // new endpoint and token.
        sdkManager.apply {
            setBaseEndpoint(baseEndpoint)
            setAuthToken(environmentToken)
        }
        // When onComplete is null, the method only stores the values.
        onComplete?.invoke()
    }

    override fun registerCallbacks(
        onDeviceDiscovered: SuccessCallback,
        onDeviceLost: ErrorCallback
    ) {
        // onDeviceDiscovered fires once, during registration, and onDeviceLost is never called.
        onDeviceDiscovered()
    }

    override fun scanForDevices(
        onSuccess: () -> Unit,
        onFailure: (BleError) -> Unit
    ) {
        onSuccess()
    }

    override fun startObserving(
        onSuccess: () -> Unit,
        onFailure: (BleError) -> Unit
    ) {
        onSuccess()
    }

    override fun isBleConnected(): Boolean {
        // This is false even after connectDevice has reported success.
        return false
    }

    override fun setDebugMode(isDebugEnabled: Boolean) {
        // Do nothing
    }

    override fun setCacheManager(cacheManager: HardwareSDKCacheManager?) {
        // Do nothing
    }

    override fun getDeviceProperties(): Map<String, String>? {
        // Returns null rather than an empty map, so callers must handle null.
        return null
    }

    override fun disconnectAll() {
        // Do nothing
    }

    override fun observeBleConnection(onConnection: (Boolean) -> Unit) {
        // Do nothing
    }

    /**
     * Shared factory that creates the single instance.
     */
    companion object :
        SingletonFactory<HardwareSdkImpl, Context, EventSender>(::HardwareSdkImpl)
}
