/*
 * Implements BleController by running a remote key session and vehicle connection through
 * KaasController, while most BLE-specific methods complete at once or have empty bodies. State
 * shared across calls lives in deviceState, sessionActive, sessionId, sessionTimestamp and the
 * AuthPreferences cache, and ConnectedStateHandler and ErrorStateHandler change deviceState from
 * KaasController results. syncFirmware builds the API service and initializes KaasController,
 * sendCommand records the session id and timeout, and pairDevice creates or reopens a session.
 * unlockDevice moves deviceState from CLIENT_SESSION_ACTIVE through CLIENT_ENABLING and
 * CLIENT_CONNECTING to CLIENT_CONNECTED or CLIENT_DISCONNECTED, and runWhenDeviceReady chooses the
 * next step from the current state.
 */
package app.bluetooth.callbacks

import android.content.Context
import app.device.BleController
import app.device.EventSender
import ble.BleError
import app.exceptions.HardwareTimeoutException
import app.prefs.removeKey
import app.hardware.provider.ErrorCallback
import app.hardware.provider.ErrorResumeCallback
import app.hardware.provider.SuccessCallback
import app.hardware.provider.SuccessResumeCallback
import app.states.SingletonFactory
import app.storage.AuthPreferences
import app.storage.authToken
import app.storage.baseEndpoint
import app.storage.bluetoothAccessDeviceId
import app.storage.bluetoothRentalEventId
import app.storage.environmentToken
import app.storage.rentalId
import app.storage.sessionToken
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import com.lordedex.hardwaresdk.continentalaccm.networking.ContinentalACCMApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import retrofit2.Retrofit
import timber.log.Timber

/**
 * BLE handler for managing Continental device
 */
class ContinentalAccmProvider(
    private val context: Context,
    val analyticsHandler: EventSender
) : BleController {

    companion object :
        SingletonFactory<ContinentalAccmProvider, Context, EventSender>(::ContinentalAccmProvider) {

        @JvmStatic
        fun onSessionCreated(provider: ContinentalAccmProvider) {
            provider.sessionActive = true
            provider.deviceState = DeviceState.CLIENT_SESSION_ACTIVE
            if (provider.cache.bluetoothAccessDeviceId.isNotEmpty()) {
                Timber.d("Calling enable from onSessionCreated")
                provider.unlockDevice(
                    provider.sessionTimestamp,
                    provider.cache.bluetoothAccessDeviceId,
                    NoOpResultHandler,
                    NoOpAction
                )
            }
        }
    }

    /**
     * Assigned only in syncFirmware, just before it is passed to KaasController.init.
     */
    private lateinit var apiService: ContinentalACCMApiService
    /**
     * Set true in onSessionCreated and false in registerCallbacks and createSession.
     * registerCallbacks reads it to decide whether to close the session remotely.
     */
    var sessionActive = false
    val cache = AuthPreferences(context)

    /**
     * sendCommand sets this, disconnectAll resets it to empty, and unlockDevice stores it as the
     * rental id after a successful enable.
     */
    var sessionId = ""
    /**
     * A value of -1 means no timeout has been recorded. sendCommand and unlockDevice set it, and
     * disconnectAll resets it.
     */
    var sessionTimestamp = -1L
    /**
     * Drives every branch in runWhenDeviceReady and the enable check in unlockDevice. It starts as
     * DISCONNECTED.
     */
    var deviceState: DeviceState = DeviceState.DISCONNECTED

    /**
     * The session is closed remotely only when it is active and an auth token is stored. Otherwise
     * onSuccess runs at once. The local reset below runs right after closeSession is issued and
     * does not wait for its callbacks.
     */
    override fun registerCallbacks(onSuccess: SuccessCallback, onError: ErrorCallback) {
        if (sessionActive && cache.authToken.isNotEmpty()) {
            KaasController.closeSession(onSuccess, onError)
        } else {
            onSuccess()
        }
        cache.preferences.removeKey("sessionToken")
        deviceState = DeviceState.DISCONNECTED
        sessionActive = false
    }

    override fun setBleEnabled(enabled: Boolean) {
    }

    override fun pairDevice(
        token: String,
        sessionKey: String,
        onSuccess: SuccessResumeCallback,
        onError: ErrorResumeCallback
    ) {
        // The token is stored before the session branch so the session calls below can read it
        // from the cache.
        cache.authToken = token
        Timber.d("Calling authenticate")
        val sessionToken = cache.sessionToken
        // With no stored session token, a new session is created. Otherwise the existing token is
        // reopened. Both success paths go through onSessionCreated before onSuccess.
        if (sessionToken.isEmpty()) {
            createSession(SessionCreatedCallback(this, onSuccess::invoke), onError::invoke)
        } else {
            KaasController.openSession(
                sessionToken,
                ResultForwarder(onError::invoke),
                DisconnectCompletion(this, SessionReadyCallback(this, onSuccess::invoke))
            )
        }
    }

    /**
     * No scan takes place, and onComplete runs at once.
     */
    override fun scanForDevices(onComplete: () -> Unit, onError: (BleError) -> Unit) {
        onComplete()
    }

    /**
     * Only records the timeout and session id that unlockDevice, connect and checkConnection use
     * later. The command argument is not read.
     */
    override fun sendCommand(timeoutMillis: Long, sessionIdentifier: String, command: String) {
        sessionTimestamp = timeoutMillis
        sessionId = sessionIdentifier
    }

    override fun connectDevice(
        timeoutMillis: Long,
        onComplete: () -> Unit,
        onError: (BleError) -> Unit,
        reconnect: Boolean
    ) {
        // runWhenDeviceReady chooses the step from deviceState, and RefreshSessionAction is the
        // action it runs once the device is ready.
        runWhenDeviceReady(RefreshSessionAction(this, timeoutMillis, onError, onComplete), onError)
    }

    override fun disconnectDevice() {
        // Only the auth token is cleared. deviceState and the session fields stay as they are.
        cache.clearAuthToken()
    }

    override fun disconnectAll() {
        // Resets sessionId and sessionTimestamp to their unset values and clears the stored rental
        // and device ids.
        sessionId = ""
        sessionTimestamp = -1L
        cache.clearRentalId()
        cache.clearBluetoothAccessDeviceId()
    }

    override fun readDeviceInfo(
        bluetoothEventId: String,
        `catch`: (BleError) -> Unit,
        onComplete: () -> Unit
    ) {
        // The existing connection-state subscription is disposed before the state is re-evaluated.
        KaasController.connectionStateSubscription?.dispose()
        when (deviceState) {
            // The connection is checked only in CLIENT_CONNECTED.
            DeviceState.CLIENT_CONNECTED -> KaasController.checkConnection(
                bluetoothEventId,
                sessionId,
                NoOpAction,
                NoOpResultHandler
            )
            else -> Timber.d("Either session is not started or device is disconnected")
        }
        // The state is reset here whatever it was before. A connected device becomes
        // CLIENT_SESSION_ACTIVE if a session token exists, so the next runWhenDeviceReady call
        // runs unlockDevice again.
        if (cache.sessionToken.isNotEmpty()) {
            deviceState = DeviceState.CLIENT_SESSION_ACTIVE
        } else {
            deviceState = DeviceState.DISCONNECTED
        }
        onComplete()
    }

    override fun reconnectDevice(
        timeoutMillis: Long,
        onComplete: () -> Unit,
        onError: (BleError) -> Unit,
        reconnect: Boolean
    ) {
        runWhenDeviceReady(ReconnectRetry(this, timeoutMillis, onError, onComplete), onError)
    }

    override fun syncFirmware(
        retrofit: Retrofit,
        baseEndpoint: String,
        environmentToken: String,
        logSDKEvent: Boolean,
        onError: ((BleError) -> Unit)?,
        onComplete: (() -> Unit)?
    ) {
        Timber.d("initialize")
        // Any Exception from KaasController.init reaches onError as a BleError. Both callbacks may
        // be null.
        apiService = retrofit.create(ContinentalACCMApiService::class.java)
        cache.baseEndpoint = baseEndpoint
        cache.environmentToken = environmentToken
        try {
            KaasController.init(context, apiService, cache, analyticsHandler, logSDKEvent)
            onComplete?.invoke()
        } catch (e: Exception) {
            Timber.e(e, "Unable to initialize ContinentalACCMCommunicationHandler")
            onError?.invoke(BleError(e, null))
        }
    }

    override fun startObserving(onComplete: () -> Unit, onError: (BleError) -> Unit) {
        onComplete()
    }

    override fun isBleConnected(): Boolean {
        // Returns false whatever the value of deviceState.
        return false
    }

    override fun observeBleConnection(onConnectionChanged: (Boolean) -> Unit) {
        // do nothing
    }

    override fun setDebugMode(enabled: Boolean) {
        // do nothing
    }

    override fun setCacheManager(cacheManager: HardwareSDKCacheManager) {
        // do nothing
    }

    override fun getDeviceProperties(): Map<String, String>? {
        return null
    }

    /**
     * Enables the device if not already enabled
     */
    override fun unlockDevice(
        timeoutMillis: Long,
        bluetoothEventId: String,
        `catch`: (BleError) -> Unit,
        complete: () -> Unit
    ) {
        Timber.d("Enable vehicle")
        val rentalEventId = cache.bluetoothRentalEventId
        val rentalId = cache.rentalId
        // When the current session matches the saved rental and a different event id arrives, the
        // state is forced back so enabling runs again. Example: sessionId R1 equals rentalId R1,
        // the stored event is E1 and the new event is E2, so the state becomes
        // CLIENT_SESSION_ACTIVE.
        if (sessionId == rentalId && rentalEventId.isNotEmpty() && bluetoothEventId != rentalEventId) {
            Timber.d("Bluetooth event id changed to: %s", bluetoothEventId)
            deviceState = DeviceState.CLIENT_SESSION_ACTIVE
        }

        // The timeout and id are stored before the state check, so later calls from
        // runWhenDeviceReady or onSessionCreated reuse them even when this call does not enable.
        sessionTimestamp = timeoutMillis
        cache.bluetoothAccessDeviceId = bluetoothEventId
        // The check and the switch to CLIENT_ENABLING happen inside one class-level lock, so two
        // callers cannot both start enabling.
        synchronized(ContinentalAccmProvider::class.java) {
            if (deviceState == DeviceState.CLIENT_SESSION_ACTIVE) {
                deviceState = DeviceState.CLIENT_ENABLING
                KaasController.enableVirtualKey(
                    bluetoothEventId,
                    sessionId,
                    {
                        // Saving sessionId as the rental id lets the check above detect a changed
                        // event id on a later call in the same session.
                        cache.rentalId = sessionId
                        KaasController.observeConnectionState(
                            SessionEventHandler(
                                this,
                                bluetoothEventId,
                                timeoutMillis
                            )
                        )
                        // While the state is CLIENT_CONNECTING, runWhenDeviceReady waits instead
                        // of starting a second connect.
                        deviceState = DeviceState.CLIENT_CONNECTING
                        KaasController.connect(
                            cache.bluetoothAccessDeviceId,
                            sessionId,
                            ConnectedStateHandler(this, complete),
                            ErrorStateHandler(this, `catch`)
                        )
                    }
                ) {
                    Timber.d("Got error %s", it.cause)
                    val previousState = deviceState
                    // Returning to CLIENT_SESSION_ACTIVE allows a later unlockDevice or
                    // runWhenDeviceReady call to retry the enable.
                    deviceState = DeviceState.CLIENT_SESSION_ACTIVE
                    `catch`(it)
                }
            } else {
                // In any other state neither catch nor complete is called.
                Timber.d("Not enabling. Device state = $deviceState")
            }
        }
    }

    /**
     * Checks and opens session and device connection if that is not been established
     */
    fun runWhenDeviceReady(onComplete: () -> Unit, onError: (BleError) -> Unit) {
        Timber.d("Device state = $deviceState")
        // DISCONNECTED starts a new session, CLIENT_SESSION_ACTIVE enables with the stored
        // timestamp and id, CLIENT_DISCONNECTED reconnects without enabling again, and
        // CLIENT_CONNECTED completes at once.
        when (deviceState) {
            DeviceState.DISCONNECTED -> createSession(ReconnectTask(this, onError, onComplete), onError)
            DeviceState.CLIENT_SESSION_ACTIVE -> unlockDevice(sessionTimestamp, cache.bluetoothAccessDeviceId, onError, onComplete)
            DeviceState.CLIENT_CONNECTING, DeviceState.CLIENT_ENABLING -> {
                // Blocks the calling thread and polls every 200 ms for up to 5000 ms, which is
                // about 25 checks. onComplete runs on Main, but onError runs on the calling
                // thread.
                runBlocking {
                    try {
                        withTimeout(5000L) {
                            Timber.d(" Checking for connection")
                            while (deviceState != DeviceState.CLIENT_CONNECTED) {
                                Timber.d(" Waiting for connection")
                                delay(200)
                            }
                            Timber.d(" Connection established")
                            withContext(Dispatchers.Main) {
                                onComplete()
                            }
                        }
                    } catch (ex: TimeoutCancellationException) {
                        // If the state is not CLIENT_CONNECTED within the 5000 ms, onError
                        // receives a HardwareTimeoutException.
                        onError(BleError(HardwareTimeoutException(), null))
                    }
                }
            }
            DeviceState.CLIENT_DISCONNECTED -> {
                deviceState = DeviceState.CLIENT_CONNECTING
                KaasController.connect(
                    cache.bluetoothAccessDeviceId,
                    sessionId,
                    ConnectedStateHandler(this, onComplete),
                    ErrorStateHandler(this, onError)
                )
            }
            DeviceState.CLIENT_CONNECTED -> onComplete()
            else -> {
                Timber.d("Unhandled device state $deviceState")
                // Any state not listed above fails at once.
                onError(BleError(Exception("Device not ready"), null))
            }
        }
    }

    /**
     * Creates a new session
     */
    private fun createSession(onComplete: () -> Unit, onError: (BleError) -> Unit) {
        // Local session state is cleared before the token request, so a failed request leaves the
        // provider DISCONNECTED with sessionActive false.
        cache.preferences.removeKey("sessionToken")
        deviceState = DeviceState.DISCONNECTED
        sessionActive = false
        Timber.d("Creating session")
        KaasController.requestSessionToken(
            catchCallback = ErrorForwarder(onError),
            completeCallback = SaveSessionToken(this, onError, onComplete)
        )
    }

}
