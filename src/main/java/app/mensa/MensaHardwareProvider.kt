/*
 * Drives a vehicle's Bluetooth device for one user: it sends lock and unlock commands, loads an
 * event key from the cloud, clears keys on the device, registers the phone with a backend over
 * Retrofit, and reports connection changes and analytics. syncFirmware has to run first, because
 * it binds the BLE service, attaches the response observer and sets the lateinit mensaApiService
 * and prefs that pairDevice and registerCallbacks read. Lock and unlock queue a PendingCommand
 * holding their callbacks and then send the command. The isDisabled flag is set by readDeviceInfo
 * after a key clear succeeds, and it blocks readDeviceInfo and startObserving until unlockDevice
 * resets it. Async work runs on an IO scope backed by a SupervisorJob, so one failed launch does
 * not cancel the others, and several completion callbacks are moved to Main.
 */
package app.mensa

import timber.log.Timber

import android.bluetooth.BluetoothAdapter
import android.content.Context

import ble.BleManager
import model.BleResponseInfo

import com.sylelio.BleCommand
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import com.lordedex.hardwaresdk.mensa.networking.MensaApiService

import app.storage.AuthPreferences

import app.hardware.errors.HardwareError

import ble.BleError

import app.analytics3.BleAnalyticsEvent
import app.hardware.provider.ErrorCallback
import app.hardware.provider.ErrorResumeCallback
import app.hardware.provider.SuccessCallback
import app.hardware.provider.SuccessResumeCallback

import com.lordedex.api.utils.error.exception.bluetooth.BluetoothNotEnabledException
import app.exceptions.HardwareException

import app.states.SingletonFactory

import app.device.EventSender
import app.device.BleController

import hardware.VendorInfo

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import app.prefs2.PreferencesStore

import retrofit2.Retrofit

class MensaHardwareProvider(private val context: Context, internal val analytics: EventSender) :
    BleController {

    /**
     * A single manager is shared by key storage, service binding, the uuid and observer
     * registration.
     */
    private val bleManager = BleManager(0)
    /**
     * connectDevice and reconnectDevice append callback pairs here, and removeCompletedCommands
     * drops the entries marked completed.
     */
    internal val pendingCommands = ArrayList<PendingCommand>()

    /**
     * Holds the event id whose key was last loaded. unlockDevice compares it to skip a reload, and
     * it is reset whenever loading the key fails.
     */
    internal var mensaEventId = ""
    /**
     * Set by sendCommand and cleared by disconnectAll, registerCallbacks and syncFirmware. It goes
     * into every analytics event.
     */
    internal var sessionIdentifier = ""
    private var vehicleId: Long = 0
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Assigned in syncFirmware. If pairDevice reads it earlier, the resulting exception is caught
     * and sent to onError.
     */
    internal lateinit var mensaApiService: MensaApiService
    internal val mensaApiConfig = AuthPreferences(context)
    internal val connectionState = Mutex()

    /**
     * Assigned in syncFirmware. registerCallbacks uses it without a try block, so calling it first
     * throws.
     */
    internal lateinit var prefs: PreferencesStore

    internal var cacheManager: HardwareSDKCacheManager? = null

    /**
     * Together with isBluetoothServiceBound, this is only changed inside synchronized(this), so
     * the service is bound and the observer is added once.
     */
    private var isObservingBLE = false
    private var isBluetoothServiceBound = false
    /**
     * Set by observeBleConnection and invoked by every updateBleConnection call.
     */
    private var bleConnectionChange: Function1<Boolean, Unit>? = null
    private var bleConnected: Boolean = false

    /**
     * Volatile because coroutines on IO threads write it while callers on other threads read it.
     */
    @Volatile
    internal var isDisabled = false

    private val bleObserver = BleResponseObserver(this)

    override fun connectDevice(
        vehicleId: Long,
        onSuccess: Function0<Unit>,
        onError: Function1<BleError, Unit>,
        releaseBleKey: Boolean
    ) {
        // When getDefaultAdapter returns null, meaning the device has no Bluetooth adapter, this
        // is treated the same as Bluetooth being off.
        val isBluetoothEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
        if (isBluetoothEnabled) {
            Timber.d("Calling lock")
            BleAnalyticsEvent.LockStartEvent(vehicleId, mensaEventId, sessionIdentifier).track(analytics)
            // The success and error callbacks are queued before lock() is sent. If lock() throws,
            // onError is called directly.
            pendingCommands.add(PendingCommand(EventReportingLambda(vehicleId, this, onSuccess), ResultReportingLambda(vehicleId, this, onError)))
            try {
                BleCommand().lock()
            } catch (e: Exception) {
                Timber.d("Vehicle lock and disable failed")
                e.printStackTrace()
                onError(BleError(HardwareException(HardwareError.BLE_DISABLED), null))
            }
        } else {
            Timber.d("lock BLE disabled")
            // The same BleError instance goes to onError and then into LockErrorEvent.
            BleError(BluetoothNotEnabledException("lock: BLE disabled"), null)
                .also(onError)
                .also { BleAnalyticsEvent.LockErrorEvent(vehicleId, mensaEventId, sessionIdentifier, it).track(analytics) }
        }
    }

    /**
     * Only the session and vehicle ids are cleared. The BLE link and the stored key are not
     * touched.
     */
    override fun disconnectAll() {
        sessionIdentifier = ""
        vehicleId = 0
    }

    override fun disconnectDevice() {
        // Later access headers built by buildAccessAuthHeader no longer carry the cleared token.
        mensaApiConfig.clearAuthToken()
    }

    /**
     * Returns a single entry, keyed by the lowercased vendor name, that maps to the BleManager
     * uuid.
     */
    override fun getDeviceProperties(): Map<String, String> {
        val rideKeyId = bleManager.uuid
        return mapOf(
            "MENSA".lowercase() to rideKeyId
        )
    }

    override fun pairDevice(
        customerId: String,
        deviceToken: String?,
        onSuccess: SuccessResumeCallback,
        onError: ErrorResumeCallback
    ) {
        // The customerId argument is stored as the auth token before any check, so
        // buildAccessAuthHeader uses it.
        mensaApiConfig.setAuthToken(customerId)
        val deviceId = bleManager.uuid
        try {
            // Registration is skipped only when both the token and this phone's uuid match the
            // stored pair. After registerCallbacks clears that pair, the call always registers
            // again.
            if (deviceToken == prefs.customerId && deviceId == prefs.mobileDeviceId) {
                onSuccess()
                return
            }

            deviceToken?.let {
                // The refresh header carries the environment token and the access header carries
                // the auth token. enqueue runs the call asynchronously and hands the outcome to
                // DeviceRegistrationCallback.
                mensaApiService.registerDevice(
                    mensaApiConfig.getBaseEndpoint(),
                    buildRefreshAuthHeader(),
                    buildAccessAuthHeader(),
                    mapOf(
                        "customer_id" to it,
                        "mobile_device_id" to deviceId
                    )
                )
                    .enqueue(DeviceRegistrationCallback(this, { e -> onError(e) }, deviceId, it, { onSuccess() }))
            } ?: run {
                onError(BleError(Exception("Customer identifier is null"), null))
            }
        } catch (exception: Exception) {
            onError(BleError(exception, null))
        }
    }

    override fun readDeviceInfo(
        bluetoothEventId: String,
        `catch`: Function1<BleError, Unit>,
        finish: Function0<Unit>
    ) {
        // While disabled, the call returns without invoking finish or catch.
        if (isDisabled) return
        scope.launch {
            try {
                val isBluetoothEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
                if (isBluetoothEnabled) {
                    // Clearing the keys on the device is given two seconds
                    withTimeout(2000L) {
                        BleCommand().clearKeys()
                        Timber.d("CLEAR KEYS Success")
                    }
                    isDisabled = true
                }
            } catch (err: Exception) {
                Timber.e("CLEAR KEYS ERROR: $err")
            } finally {
                // The finally block runs on success, failure and timeout: it disconnects, marks
                // the link down, deletes the local key and then calls finish on Main.
                try {
                    Timber.d("Disconnecting after attempting clear keys")
                    BleCommand.disconnect()
                    // This emits a disconnect event only if the link was marked connected, but the
                    // listener is notified either way.
                    updateBleConnection(false)
                } catch (innerEx: Exception) {
                    Timber.e(innerEx)
                }
                Timber.d("Removing keys after attempting clear keys")
                bleManager.deleteKey()
                withContext(Dispatchers.Main) { finish() }
            }
        }
    }

    override fun isBleConnected(): Boolean {
        return bleConnected
    }

    override fun reconnectDevice(
        vehicleId: Long,
        onSuccess: Function0<Unit>,
        onError: Function1<BleError, Unit>,
        releaseBleKey: Boolean
    ) {
        val isBluetoothEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
        if (isBluetoothEnabled) {
            Timber.d("Calling unlock")
            BleAnalyticsEvent.UnlockStartEvent(vehicleId, mensaEventId, sessionIdentifier).track(analytics)
            // Mirrors connectDevice for unlock, queueing EntryDeleteCallback for success and
            // EntrySaveCallback for errors.
            pendingCommands.add(PendingCommand(EntryDeleteCallback(vehicleId, this, onSuccess), EntrySaveCallback(vehicleId, this, onError)))
            try {
                BleCommand().unlock()
            } catch (e: Exception) {
                Timber.d("Vehicle unlock and enable failed")
                e.printStackTrace()
                onError(BleError(HardwareException(HardwareError.BLE_DISABLED), null))
            }
        } else {
            Timber.d("unlock BLE disabled")
            BleError(BluetoothNotEnabledException("unlock: BLE disabled"), null).also(onError)
                .also { BleAnalyticsEvent.UnlockErrorEvent(vehicleId, mensaEventId, sessionIdentifier, it).track(analytics) }
        }
    }

    override fun registerCallbacks(
        gestureScrollBlocker: SuccessCallback,
        onCommandFailure: ErrorCallback
    ) {
        // Wipes the local key, the ids and the stored registration so that the next pairDevice
        // registers the phone again. Only the first callback is invoked.
        bleManager.deleteKey()
        mensaEventId = ""
        sessionIdentifier = ""
        prefs.registeredCustomerId = 0L
        prefs.customerId = null
        prefs.mobileDeviceId = null
        gestureScrollBlocker.invoke()
    }

    override fun scanForDevices(
        onSuccess: Function0<Unit>,
        onError: Function1<BleError, Unit>
    ) {
        // Any exception thrown by sendMensaSynthesis reaches the handler and is wrapped in a
        // BleError for onError.
        scope.launch(
            CoroutineExceptionHandler { _, e ->
                onError(BleError(e, null))
            }
        ) {
            sendMensaSynthesis(onSuccess)
        }
    }

    override fun sendCommand(vehicleId: Long, sessionIdentifier: String, uuid: String) {
        // Only stores the ids that later analytics events carry. The uuid argument is not used.
        this.vehicleId = vehicleId
        this.sessionIdentifier = sessionIdentifier
    }

    override fun setBleEnabled(enabled: Boolean) {
    }

    override fun setCacheManager(m: HardwareSDKCacheManager) {
        cacheManager = m
    }

    override fun setDebugMode(b: Boolean) {
        Timber.d("onNetworkStatusChange. Connected: $b")
        // Only a true value launches the coroutine.
        if (!b) return
        scope.launch(
            CoroutineExceptionHandler { _, e -> NoOpNetworkErrorHandler(BleError(e, null)) }
        ) {
            NoOpNetworkCompletionHandler()
        }
    }

    override fun observeBleConnection(p: Function1<Boolean, Unit>) {
        this.bleConnectionChange = p
    }

    override fun startObserving(success: Function0<Unit>, error: Function1<BleError, Unit>) {
        // The error callback is not used. The success callback goes to LockAndDisableCoroutine.
        if (isDisabled) return
        scope.launch {
            LockAndDisableCoroutine(this@MensaHardwareProvider, success)()
        }
    }

    override fun syncFirmware(
        service: Retrofit,
        baseEndpoint: String,
        environmentToken: String,
        ignoreOneTimeKeyRequirement: Boolean,
        networkExceptionError: Function1<BleError, Unit>?,
        networkException: Function0<Unit>?
    ) {
        Timber.d("isBluetoothServiceBound: $isBluetoothServiceBound")
        // Null callbacks are replaced by the no-op objects, so the later calls need no null
        // checks.
        val onError = networkExceptionError ?: NoOpErrorHandler
        val onComplete = networkException ?: NoOpCompletionHandler
        // Synchronized so that concurrent calls bind the service and add the observer at most
        // once. onComplete still fires on every call, including when the service is already bound.
        synchronized(this) {
            try {
                if (!isBluetoothServiceBound) {
                    Timber.d("bindBluetoothService binding")
                    bleManager.bindService(context)
                    bleManager.startService()
                    isBluetoothServiceBound = true
                    if (!isObservingBLE) {
                        bleManager.addConnectionObserver(bleObserver)
                        isObservingBLE = true
                    }
                    onComplete()
                } else {
                    Timber.d("bindBluetoothService bound")
                    onComplete()
                }
            } catch (e: Exception) {
                onError(BleError(e, null))
            }
        }
        // These assignments run even if binding failed. The service, the endpoint, the token and a
        // new PreferencesStore are recreated on every call.
        sessionIdentifier = ""
        mensaApiService = service.create(MensaApiService::class.java)
        mensaApiConfig.setBaseEndpoint(baseEndpoint)
        mensaApiConfig.setEnvironmentToken(environmentToken)
        prefs = PreferencesStore(context)
    }

    override fun unlockDevice(
        keyHash: Long,
        bleEventId: String,
        `catch`: Function1<BleError, Unit>,
        complete: Function0<Unit>
    ) {
        // Cleared at call time, before the coroutine starts, so startObserving and readDeviceInfo
        // work again right away.
        isDisabled = false
        scope.launch {
            val hardware = VendorInfo.MENSA
            val errorKey = HardwareError.MENSA_BLE_ERROR
            val isAlreadyUpdated = mensaEventId == bleEventId
            // Example: with a stored id of A, a request for B loads a new key, a second request
            // for A just completes, and a request with an empty id reports an error unless the
            // stored id is empty too.
            val shouldUpdate = !isAlreadyUpdated && bleEventId.isNotEmpty()
            when {
                shouldUpdate -> {
                    // Any key for an existing reservation is removed before the new one is loaded.
                    if (bleManager.getReservation() != null) {
                        bleManager.deleteKey()
                    }
                    // The id is recorded before loading and reset on either failure path, so a
                    // retry with the same id reloads the key.
                    mensaEventId = bleEventId
                    Timber.d("MENSA_EVENT_ID $mensaEventId")
                    try {
                        // A null result means the key was stored.
                        val result = bleManager.setKeyDataFromCloud(bleEventId)
                        if (result != null) {
                        mensaEventId = ""
                        Timber.d("SET_KEY_ERROR: Rental Updated: ${result.name}")
                        val uiError = HardwareException(result.description, errorKey, hardware, result.value)
                        val err = BleError(uiError, null)
                        BleAnalyticsEvent.SetBleKeyErrorEvent(bleEventId, sessionIdentifier, err).track(analytics)
                        `catch`(err)
                        }
                    } catch (e: Exception) {
                        mensaEventId = ""
                        Timber.d("SET_KEY_ERROR: Rental Updated: ${e.message}")
                        val uiError = HardwareException(
                            e.message ?: "SET_KEY_ERROR",
                            errorKey,
                            hardware
                        )
                        val err = BleError(uiError, null)
                        BleAnalyticsEvent.SetBleKeyErrorEvent(bleEventId, sessionIdentifier, err).track(analytics)
                        `catch`(err)
                    }
                    // This runs after both success and failure, so on failure the caller receives
                    // catch and then complete.
                    withContext(Dispatchers.Main) { complete() }
                }

                mensaEventId == bleEventId ->
                    Timber.d("Vehicle already enabled").also {
                        withContext(Dispatchers.Main) { complete() }
                    }

                else ->
                    Exception("Invalid bluetooth event id").let {
                        `catch`(BleError(it, null))
                    }
            }
        }
    }

    /**
     * The companion is a SingletonFactory that uses ProviderCreator to build the provider from a
     * Context and an EventSender.
     */
    companion object : SingletonFactory<MensaHardwareProvider, Context, EventSender>(ProviderCreator)

    fun logBleResponse(it: BleResponseInfo) {
        /**
         * trimIndent strips the shared leading whitespace, so each status flag prints on its own
         * unindented line.
         */
        Timber.d(
            """BLEResponseInfo received:
                > isAccessGranted -> ${it.isAccessGranted}
                > isEngineON -> ${it.isEngineON}
                > isEvoConnectGsmConnected -> ${it.isEvoConnectGsmConnected}
                > isFrontDriverDoorOpen -> ${it.isFrontDriverDoorOpen}
                > isLockedAndArmed -> ${it.isLockedAndArmed}
                > isFrontPassengerDoorOpen -> ${it.isFrontPassengerDoorOpen}
                > isGasDoorOpen -> ${it.isGasDoorOpen}
                > isRearDriverDoorOpen -> ${it.isRearDriverDoorOpen}
                > isRearPassengerDoorOpen -> ${it.isRearPassengerDoorOpen}
                > isTrunkOpen -> ${it.isTrunkOpen}""".trimIndent()
        )
    }

    fun removeCompletedCommands() {
        // filter builds a separate list first, so removing from pendingCommands does not disturb
        // the iteration.
        pendingCommands.filter { it.completed }.forEach {
            pendingCommands.remove(it)
        }
    }

    /**
     * The header is "JWT " followed by the stored auth token. The refresh header below uses the
     * environment token in the same format.
     */
    fun buildAccessAuthHeader() = "JWT ${mensaApiConfig.getAuthToken()}"

    fun buildRefreshAuthHeader() = "JWT ${mensaApiConfig.getEnvironmentToken()}"

    fun updateBleConnection(newConnectedState: Boolean) {
        // Analytics fire only on a real change. For example, false to true emits
        // ConnectedToCarEvent, while a repeated true emits nothing but still notifies the
        // listener.
        if (this.bleConnected != newConnectedState) {
            val connectionEvent = when (newConnectedState) {
                true -> BleAnalyticsEvent.ConnectedToCarEvent(vehicleId, mensaEventId, sessionIdentifier)
                else -> BleAnalyticsEvent.DisconnectedFromCarEvent(vehicleId, mensaEventId, sessionIdentifier)
            }
            connectionEvent.track(analytics)
        }
        this.bleConnected = newConnectedState
        this.bleConnectionChange?.invoke(newConnectedState)
    }

    /**
     * Passed to the companion factory as the way to construct a provider.
     */
    private object ProviderCreator : (Context, EventSender) -> MensaHardwareProvider {
        override fun invoke(context: Context, analytics: EventSender) = MensaHardwareProvider(context, analytics)
    }

    /**
     * The default for a null error callback in syncFirmware.
     */
    private object NoOpErrorHandler : Function1<BleError, Unit> {
        override fun invoke(error: BleError) {
            // no-op
        }
    }

    /**
     * The default for a null completion callback in syncFirmware.
     */
    private object NoOpCompletionHandler : Function0<Unit> {
        override fun invoke() {
            // no-op
        }
    }

    /**
     * Invoked by the exception handler that setDebugMode installs.
     */
    private object NoOpNetworkErrorHandler : Function1<BleError, Unit> {
        override fun invoke(error: BleError) {
            // no-op
        }
    }

    /**
     * The body that setDebugMode launches when it receives true.
     */
    private object NoOpNetworkCompletionHandler : Function0<Unit> {
        override fun invoke() {
            // no-op
        }
    }
}
