/*
 * Drives the CalleBex key through the BleController interface. syncFirmware stores the endpoint
 * and environment token, builds the Retrofit API and binds the vendor service. pairDevice stores
 * the customer token and, once a service is set, asks the server for the access device and key
 * set. reconnectDevice (unlock) and connectDevice (lock) start the Bluetooth link and hand the
 * rest to coroutine helpers with a 10 s limit. keyStore carries tokens, endpoint, access device id
 * and rental id between these calls. Several interface methods only complete at once or change a
 * stored value.
 */
package app.callebex

import android.content.Context
import android.content.Intent
import app.analytics3.BleAnalyticsEvent
import app.device.BleController
import app.device.EventSender
import app.exceptions.HardwareException
import app.exceptions.HardwareTimeoutException
import app.hardware.errors.HardwareError
import app.hardware.provider.ErrorCallback
import app.hardware.provider.ErrorResumeCallback
import app.hardware.provider.SuccessCallback
import app.hardware.provider.SuccessResumeCallback
import app.states.SingletonFactory
import app.storage.AuthPreferences
import ble.BleError
import com.callebex.sdk.service.CalleBexService
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import com.lordedex.hardwaresdk.CalleBexApiService
import hardware.VendorInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The CalleBex key: the vendor's bound service holds the key and talks to the car; the server
 * grants this phone an access device and the key set (authenticate_device_token) and takes the
 * access device back on log-out (cancel_access_device).
 */
class CalleBexHardwareProvider(
    private val context: Context,
    val analyticsHandler: EventSender,
) : BleController {
    /**
     * Every server request builds its endpoint and JWT headers from here, so values saved by
     * syncFirmware and pairDevice reach the later calls.
     */
    val keyStore = AuthPreferences(context)
    /**
     * Set to true just before the authenticate_device_token request is enqueued.
     */
    val authenticating = AtomicBoolean(false)
    /**
     * Stays null until setCalleBexService runs. While it is null, most operations report
     * CALLEBEX_SERVICE_NULL and pairDevice succeeds without authenticating.
     */
    var calleBexService: CalleBexService? = null
        private set
    /**
     * Set only by markBound. Once it is true, syncFirmware skips binding and succeeds at once.
     */
    var bluetoothServiceBound = false
    /**
     * Holds the last value from the service's connection listener and is returned by
     * isBleConnected. It stays false until registerBleEventsFor has run and the service has
     * reported.
     */
    var bleConnected = false
    /**
     * Holds one observer only; each observeBleConnection call replaces the previous one.
     */
    private var bleConnectionListener: ((Boolean) -> Unit)? = null
    /**
     * Assigned in syncFirmware. authenticateCallback, and registerCallbacks with a stored access
     * device id, throw UninitializedPropertyAccessException if they run before syncFirmware.
     */
    private lateinit var apiService: CalleBexApiService
    /**
     * Because of SupervisorJob, one failed lock or unlock coroutine does not cancel the others in
     * this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun setCalleBexService(service: CalleBexService) {
        calleBexService = service
    }

    fun markBound() {
        bluetoothServiceBound = true
    }

    /**
     * Does nothing while no service is set.
     */
    fun handleNetworkStatus(connected: Boolean) {
        calleBexService?.isNetworkAvailable = connected
    }

    /**
     * The service's listener both records the state and forwards it to the observer. Calling this
     * before setCalleBexService installs nothing.
     */
    fun registerBleEventsFor() {
        calleBexService?.setConnectionListener { connected ->
            bleConnected = connected
            bleConnectionListener?.invoke(connected)
        }
    }

    /**
     * Only logs the reason and tracks a SyncDataEvent; no data moves here.
     */
    fun syncData(reason: String) {
        Timber.d("syncData: $reason")
        BleAnalyticsEvent.SyncDataEvent().track(analyticsHandler)
    }

    /**
     * Returns false when there is no service.
     */
    fun isReadyForUnlock(): Boolean = calleBexService?.isConnected == true

    fun disconnectAndStopScan() {
        calleBexService?.disconnect()
    }

    /** Asks the server for this phone's access device and key set, then opens the key session. */
    fun authenticateCallback(onSuccess: SuccessCallback, onError: ErrorCallback) {
        val service = calleBexService ?: run {
            onError(BleError(HardwareException(HardwareError.CALLEBEX_SERVICE_NULL)))
            return
        }
        authenticating.set(true)
        // Both tokens get the "JWT " prefix, so an auth token "abc" is sent as "JWT abc". The body
        // carries the bound service's device token.
        apiService.authenticateDeviceToken(
            keyStore.getBaseEndpoint(),
            "JWT ${keyStore.getEnvironmentToken()}",
            "JWT ${keyStore.getAuthToken()}",
            mapOf("device_token" to service.deviceToken)
        ).enqueue(AuthenticateCallback2(this, { onSuccess() }, { onError(it) }))
    }

    /**
     * A success is tracked before onSuccess runs. A vendor failure is wrapped in BleError, tracked
     * as OpenSessionErrorEvent and then passed to onError.
     */
    fun openSession(keySet: String, onError: (BleError) -> Unit, onSuccess: () -> Unit) {
        val service = calleBexService ?: run {
            onError(BleError(HardwareException(HardwareError.CALLEBEX_SERVICE_NULL)))
            return
        }
        service.openSession(keySet, {
            BleAnalyticsEvent.OpenSessionEvent().track(analyticsHandler)
            onSuccess()
        }, {
            val error = BleError(it, null)
            BleAnalyticsEvent.OpenSessionErrorEvent(error).track(analyticsHandler)
            onError(error)
        })
    }

    override fun syncFirmware(
        retrofit: Retrofit,
        baseEndpoint: String,
        environmentToken: String,
        useSandbox: Boolean,
        onError: (BleError) -> Unit,
        onSuccess: () -> Unit
    ) {
        // Stored before the bound check, so later requests use the new endpoint and token even
        // when binding is skipped.
        keyStore.setBaseEndpoint(baseEndpoint)
        keyStore.setEnvironmentToken(environmentToken)
        // A new API client is created on every call, replacing the one from any earlier call.
        apiService = retrofit.create(CalleBexApiService::class.java)
        if (bluetoothServiceBound) {
            onSuccess()
            return
        }
        // BIND_AUTO_CREATE starts the service if it is not running. The connection object receives
        // this provider and both callbacks.
        context.bindService(
            Intent(context, CalleBexService::class.java),
            CalleBexServiceConnection(this, { onSuccess() }, { onError(it) }),
            Context.BIND_AUTO_CREATE
        )
    }

    /** Keeps the customer's token; once the service is bound the device is authenticated at once. */
    override fun pairDevice(
        authToken: String,
        customerId: String?,
        onSuccess: SuccessResumeCallback,
        onError: ErrorResumeCallback
    ) {
        // Stored first, so the authentication request below reads the new token.
        keyStore.setAuthToken(authToken)
        // Before a service is set, pairing succeeds without contacting the server.
        if (calleBexService == null) {
            onSuccess()
            return
        }
        authenticateCallback({ onSuccess() }, { onError(it) })
    }

    /** Takes the access device back and forgets the key. */
    override fun registerCallbacks(onSuccess: SuccessCallback, onError: ErrorCallback) {
        // The id is read before the session is closed, and the session is closed even when there
        // is no id.
        val accessDeviceId = keyStore.getBluetoothAccessDeviceId()
        calleBexService?.closeSession()
        // An empty id means no access device is on record, so there is nothing to cancel and the
        // call succeeds without a request.
        if (accessDeviceId.isEmpty()) {
            onSuccess()
            return
        }
        apiService.cancelAccessDevice(
            keyStore.getBaseEndpoint(),
            "JWT ${keyStore.getEnvironmentToken()}",
            "JWT ${keyStore.getAuthToken()}",
            mapOf("access_device_id" to accessDeviceId)
        ).enqueue(CancelDeviceCallback(this, DoneAction {
            // The stored id is cleared only after the cancel request succeeds.
            keyStore.clearBluetoothAccessDeviceId()
            onSuccess()
        }, ErrorPassthroughCopy(onError)))
    }

    /** Unlock: connects, then unlocks once the session's key is there. */
    override fun reconnectDevice(
        vehicleId: Long,
        onSuccess: () -> Unit,
        onError: (BleError) -> Unit,
        isFirstUnlock: Boolean
    ) {
        // The start event is tracked before the service check, so a missing service still logs an
        // unlock attempt.
        BleAnalyticsEvent.UnlockStartEvent(vehicleId, keyStore.getBluetoothAccessDeviceId(), keyStore.getRentalId()).track(analyticsHandler)
        val service = calleBexService ?: run {
            onError(BleError(HardwareException(HardwareError.CALLEBEX_SERVICE_NULL)))
            return
        }
        // connect is called only when the service is not already connected.
        if (!service.isConnected) service.connect()
        // The handler turns any exception thrown inside the coroutine into onError.
        scope.launch(CoroutineExceptionHandler { _, e -> onError(BleError(e, null)) }) {
            awaitKeyTimeout(this@CalleBexHardwareProvider, service, {
                BleAnalyticsEvent.UnlockEvent(vehicleId, keyStore.getBluetoothAccessDeviceId(), keyStore.getRentalId()).track(analyticsHandler)
                onSuccess()
            }, this@CalleBexHardwareProvider, UNLOCK_TIMEOUT_MS, {
                val error = BleError(HardwareTimeoutException(), null)
                BleAnalyticsEvent.UnlockErrorEvent(vehicleId, keyStore.getBluetoothAccessDeviceId(), keyStore.getRentalId(), error).track(analyticsHandler)
                onError(error)
            })
        }
    }

    /** Lock: waits for the link (5 s at most), then locks. */
    override fun connectDevice(
        vehicleId: Long,
        onSuccess: () -> Unit,
        onError: (BleError) -> Unit,
        isLastLock: Boolean
    ) {
        BleAnalyticsEvent.LockStartEvent(vehicleId, keyStore.getBluetoothAccessDeviceId(), keyStore.getRentalId()).track(analyticsHandler)
        val service = calleBexService ?: run {
            onError(BleError(HardwareException(HardwareError.CALLEBEX_SERVICE_NULL)))
            return
        }
        // Shared by both paths below: it tracks LockEvent and then calls onSuccess.
        val done = DoneAction {
            BleAnalyticsEvent.LockEvent(vehicleId, keyStore.getBluetoothAccessDeviceId(), keyStore.getRentalId()).track(analyticsHandler)
            onSuccess()
        }
        // When the service already reports a connection, this goes straight to ReconnectAction
        // with the 10 s lock timeout and launches no coroutine.
        if (isReadyForUnlock()) {
            ReconnectAction(LOCK_TIMEOUT_MS, this, ResultForwarder { onError(it) }, done).invoke()
            return
        }
        // Otherwise it connects and runs lockConnection in the scope, passing the vehicle id as a
        // string.
        service.connect()
        scope.launch(CoroutineExceptionHandler { _, e -> onError(BleError(e, null)) }) {
            lockConnection(this@CalleBexHardwareProvider, { onError(it) }, vehicleId.toString(), LOCK_TIMEOUT_MS,
                this@CalleBexHardwareProvider, ResultForwarder { onError(it) }, done)
        }
    }

    /**
     * Completes at once; onError is not used here.
     */
    override fun unlockDevice(vehicleId: Long, bluetoothEventId: String, onError: (BleError) -> Unit, complete: () -> Unit) {
        complete()
    }

    /**
     * Drops the vendor connection before completing.
     */
    override fun readDeviceInfo(bluetoothEventId: String, onError: (BleError) -> Unit, complete: () -> Unit) {
        disconnectAndStopScan()
        complete()
    }

    /**
     * Only the rental id is kept, for the analytics events of later lock and unlock calls;
     * vehicleId and vin are not used.
     */
    override fun sendCommand(vehicleId: Long, rentalId: String, vin: String) {
        keyStore.setRentalId(rentalId)
    }

    override fun disconnectAll() {
        keyStore.clearRentalId()
    }

    /**
     * Clears the customer token, so pairDevice has to store one again before the next
     * authentication.
     */
    override fun disconnectDevice() {
        keyStore.clearAuthToken()
    }

    override fun isBleConnected(): Boolean = bleConnected

    override fun observeBleConnection(listener: (Boolean) -> Unit) {
        bleConnectionListener = listener
    }

    override fun getDeviceProperties(): Map<String, String>? = null

    /**
     * The flag is passed on as the service's network availability.
     */
    override fun setDebugMode(networkAvailable: Boolean) {
        handleNetworkStatus(networkAvailable)
    }

    override fun setBleEnabled(enabled: Boolean) {
    }

    override fun setCacheManager(cacheManager: HardwareSDKCacheManager) {
    }

    /**
     * Succeeds at once; no scan is started here.
     */
    override fun scanForDevices(onSuccess: () -> Unit, onError: (BleError) -> Unit) {
        onSuccess()
    }

    override fun startObserving(onSuccess: () -> Unit, onError: (BleError) -> Unit) {
        onSuccess()
    }

    /**
     * The companion builds providers through SingletonFactory from a Context and an EventSender.
     */
    companion object : SingletonFactory<CalleBexHardwareProvider, Context, EventSender>({ context, analytics ->
        CalleBexHardwareProvider(context, analytics)
    }) {
        private const val UNLOCK_TIMEOUT_MS = 10_000L
        private const val LOCK_TIMEOUT_MS = 10_000L

        // The lock request goes straight to the vendor service. A failure keeps the vendor's
        // message in a HardwareException tagged HARDWARE_LOCK_FAILURE and CALLEBEX.
        fun lockWhenConnected(timeoutMillis: Long, provider: CalleBexHardwareProvider, onError: ErrorCallback, onDone: SuccessCallback) {
            val service = provider.calleBexService ?: run {
                onError(BleError(HardwareException(HardwareError.CALLEBEX_SERVICE_NULL)))
                return
            }
            Timber.d("lock within $timeoutMillis ms")
            service.lock({ onDone() }, { onError(BleError(HardwareException(it.message, HardwareError.HARDWARE_LOCK_FAILURE, VendorInfo.CALLEBEX), null)) })
        }

        // The service argument is used first and the provider's service is the fallback. With no
        // service, or no usedKey on it, onTimeout runs without an unlock attempt.
        fun unlockWhenFound(onUnlocked: (Any) -> Unit, provider: CalleBexHardwareProvider, openTimeoutMs: Long, onTimeout: () -> Unit, service: CalleBexService?) {
            val calleBexService = service ?: provider.calleBexService
            if (calleBexService?.usedKey == null) {
                onTimeout()
                return
            }
            Timber.d("unlock within $openTimeoutMs ms")
            // A vendor unlock failure also goes to onTimeout. On success onUnlocked receives Unit.
            calleBexService.unlock({ onUnlocked(Unit) }, { onTimeout() })
        }
    }
}
