/*
 * Drives a vehicle's BLE hardware through telsaLinSdk: it connects with data parsed from an event
 * payload, locks, unlocks and disables the session, and reports each outcome to analyticsHandler
 * through Event objects. syncFirmware must run first, because it fills the lateinit SDK, API
 * service and clock that the other methods use. setCacheManager must supply a store before any
 * telematics can be cached. sendCommand sets the session id and start time that the analytics
 * events carry, and disconnectAll resets them. After each successful lock, telematics are posted
 * to the backend; failed posts are cached and resent later by sendCachedBleTelematics, and
 * bleConnectionState serializes every cache add with that flush.
 */
package telsalin

import android.content.Context
import app.analytics3.BleAnalyticsEvent
import app.bleevent.BleEventData
import app.device.BleController
import app.device.EntityStore
import app.device.EventSender
import app.core.handleActionResult
import app.events2.Event
import ble.BleError
import app.hardware.errors.HardwareError
import app.hardware.provider.ErrorCallback
import app.hardware.provider.ErrorResumeCallback
import app.hardware.provider.SuccessCallback
import app.hardware.provider.SuccessResumeCallback
import timber.log.Timber
import network.NetworkUtils
import app.states.SingletonFactory
import app.storage.AuthPreferences
import app.storage.authToken
import app.storage.baseEndpoint
import app.storage.bluetoothRentalEventId
import app.storage.environmentToken
import inversmodel.BleTelematicsRequest
import app.telematics.TelematicsEventList
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import com.lordedex.cloudboxxsdkandroid.data.bluetooth.BluetoothState
import com.lordedex.cloudboxxsdkandroid.data.parcelable.ConnectionData
import com.lordedex.cloudboxxsdkandroid.external.TelsaLinSDK
import com.lordedex.hardwaresdk.inverscloudboxx.networking.InversAPIService
import com.google.gson.Gson
import com.lyft.kronos.AndroidClockFactory
import com.lyft.kronos.KronosClock
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit

class TelsaLinHardwareProvider(private val context: Context, private val analyticsHandler: EventSender) : BleController {

    private lateinit var telsaLinSdk: TelsaLinSDK
    private lateinit var inversApiService: InversAPIService
    /**
     * Nullable rather than lateinit: until setCacheManager runs, every cache call below is skipped
     * through ?. and nothing is stored.
     */
    private var cacheManager: EntityStore? = null
    private lateinit var kronosClock: KronosClock
    /**
     * Set by sendCommand and put back to these start values by disconnectAll; every analytics
     * event built here reads the current values.
     */
    private var sessionIdentifier = ""
    private var sessionStartTime: Long = -1
    /**
     * Stored by unlockDevice and read later by setBleEnabled to reconnect and by connectDevice for
     * its qnr.
     */
    private var connectionData: ConnectionData? = null

    private val authStore = AuthPreferences(context)

    /**
     * Created unlocked. It is held around each telematics cache add and around the whole resend in
     * sendCachedBleTelematics. This stops an add made during a resend from landing between that
     * flush's clearAll and its re-adds.
     */
    private val bleConnectionState = Mutex(false)

    /**
     * SupervisorJob keeps one failed telematics coroutine from cancelling the scope or the other
     * coroutines in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Only this method is synchronized, so concurrent connect calls on one instance run one after
     * another.
     */
    @Synchronized
    fun connectBle(connectionData: ConnectionData?, `catch`: (BleError) -> Unit, complete: () -> Unit) {
        telsaLinSdk.scanAndConnect(connectionData, { message ->
            Event.Failure(BleError(message), "Vehicle connection error", null, connectionData?.token, sessionIdentifier, null, `catch`).handleActionResult(analyticsHandler)
        }, {
            // A null token still reports success, but with a null analytics event, because
            // ConnectedToCarEvent needs the token.
            val token = connectionData?.token
            val bleEvent = token?.let {
                BleAnalyticsEvent.ConnectedToCarEvent(sessionStartTime, it, sessionIdentifier)
            }
            Event.Action("Connected to the vehicle over BLE", bleEvent, complete).handleActionResult(analyticsHandler)
        })
    }

    override fun observeBleConnection(onConnectionChanged: (Boolean) -> Unit) {
    }

    override fun startObserving(onSuccess: () -> Unit, onError: (BleError) -> Unit) {
        onSuccess()
    }

    override fun setDebugMode(isActive: Boolean) {
        if (isActive) {
            Timber.d("Connected to Network")
            // Any exception from the resend is only logged here. Entries stay cached if the flush
            // throws before its clearAll.
            scope.launch(CoroutineExceptionHandler { _, e -> Timber.e(e) }) {
                sendCachedBleTelematics()
            }
        }
    }

    override fun setBleEnabled(enable: Boolean) {
        Timber.d("BLE status changed")
        if (enable) {
            // Reconnects only if unlockDevice has stored connection data since the last
            // disconnectAll. The empty callbacks mean a failure reaches only analytics.
            connectionData?.let {
                connectBle(it, {}, {})
            }
        } else {
            telsaLinSdk.setBluetoothState(BluetoothState.Disconnected)
            Timber.d("Updated Bluetooth State to Disconnected")
        }
    }

    override fun registerCallbacks(onSuccess: SuccessCallback, onError: ErrorCallback) {
        onSuccess()
    }

    override fun disconnectAll() {
        sessionIdentifier = ""
        sessionStartTime = -1
        connectionData = null
        // Clears stored ids but not the auth token, which only disconnectDevice removes.
        authStore.clearRentalId()
        authStore.clearBluetoothAccessDeviceId()
    }

    override fun pairDevice(
        rentalId: String,
        commandData: String,
        onSuccess: SuccessResumeCallback,
        onError: ErrorResumeCallback
    ) {
        // The rentalId argument becomes the token that later goes into the second "JWT " header of
        // every telematics request.
        authStore.authToken = rentalId
        Timber.d("Auth Token saved successfully")
        onSuccess.invoke()
    }

    override fun connectDevice(vehicleID: Long, onSuccess: () -> Unit, onError: (BleError) -> Unit, refreshAfterUnlock: Boolean) {
        // The start event is tracked before the SDK call, so failed lock attempts are logged as
        // well.
        BleAnalyticsEvent.LockStartEvent(vehicleID, authStore.bluetoothRentalEventId, sessionIdentifier).track(analyticsHandler)
        telsaLinSdk.lock(refreshAfterUnlock, { message ->
            Event.Failure(BleError(message, null), "Vehicle lock error", HardwareError.INVERS_TELSALIN_LOCK_CAR_ERROR, authStore.bluetoothRentalEventId, sessionIdentifier, vehicleID, onError).handleActionResult(analyticsHandler)
        }, {
            // The posting runs on its own coroutine, so the success event below fires without
            // waiting for it.
            scope.launch(CoroutineExceptionHandler { _, e -> Timber.e(e) }) {
                val eventList = TelematicsEventList(arrayListOf("central_lock_changed", "immobilizer_changed"))
                val qnr = connectionData?.qnr
                // The clock gives milliseconds and the request takes whole seconds, so 12_345 ms
                // becomes 12.
                val client = BleTelematicsRequest(qnr, kronosClock.getCurrentTimeMs() / 1000, eventList, telsaLinSdk.cbState.carInformation)
                if (!NetworkUtils.isOnline()) {
                    // Offline: cache the telematics so they can be sent once the network is back
                    bleConnectionState.withLock { cacheManager?.add(client, BleTelematicsRequest::class.java) }
                    Timber.d("Network not available: INVERS BLE telematics cached successfully")
                } else {
                    try {
                        val response = inversApiService.sendBLETelematics(authStore.baseEndpoint, "JWT ${authStore.environmentToken}", "JWT ${authStore.authToken}", client)
                        Timber.d("INVERS BLE telematics API Response ${response.code()}")
                        // A 400 is treated as final and dropped, like a success. Any other
                        // failure, such as 503, is cached for a later resend.
                        if (!response.isSuccessful && response.code() != 400) {
                            bleConnectionState.withLock { cacheManager?.add(client, BleTelematicsRequest::class.java) }
                        }
                    } catch (e: IOException) {
                        Timber.e(e)
                        bleConnectionState.withLock { cacheManager?.add(client, BleTelematicsRequest::class.java) }
                    }
                }
            }
            val bleEvent = BleAnalyticsEvent.LockEvent(vehicleID, authStore.bluetoothRentalEventId, sessionIdentifier)
            Event.Action("Vehicle lock success", bleEvent, onSuccess).handleActionResult(analyticsHandler)
        })
    }

    override fun reconnectDevice(vehicleID: Long, onSuccess: () -> Unit, onError: (BleError) -> Unit, refreshAfterUnlock: Boolean) {
        BleAnalyticsEvent.UnlockStartEvent(vehicleID, authStore.bluetoothRentalEventId, sessionIdentifier).track(analyticsHandler)
        telsaLinSdk.unlock(
            { message ->
                Event.Failure(
                        BleError(message),
                        "Vehicle unlock error",
                        HardwareError.INVERS_TELSALIN_UNLOCK_CAR_ERROR,
                        authStore.bluetoothRentalEventId,
                        sessionIdentifier,
                        vehicleID,
                        onError
                    ).handleActionResult(
                    analyticsHandler
                )
            },
            { Event.Action("Vehicle unlock success", BleAnalyticsEvent.UnlockEvent(vehicleID, authStore.bluetoothRentalEventId, sessionIdentifier), onSuccess).handleActionResult(analyticsHandler) }
        )
    }

    /**
     * Always false, regardless of telsaLinSdk.bluetoothState.
     */
    override fun isBleConnected(): Boolean = false

    override fun getDeviceProperties(): Map<String, String>? {
        return null
    }

    override fun readDeviceInfo(bluetoothEventId: String, `catch`: (BleError) -> Unit, onSuccess: () -> Unit) {
        // Only a connected BLE session gets the disable command
        if (telsaLinSdk.bluetoothState is BluetoothState.Connected) {
            // The first callback is empty, so a disable failure is neither reported nor passed to
            // the caller.
            telsaLinSdk.disable({},
                {
                    val bleEvent = BleAnalyticsEvent.DisconnectedFromCarEvent(sessionStartTime, bluetoothEventId, sessionIdentifier)
                    Event.Action("Vehicle Disabled", bleEvent, {}).handleActionResult(analyticsHandler)
                })
        }
        // Clean up BLE telematics cache
        scope.launch {
            Timber.d("Clearing INVERS BLE telematics cache")
            cacheManager?.clearAll(BleTelematicsRequest::class.java)
        }
        // This runs at once, whatever the BLE state is. The disable success path only reports
        // analytics. The cache clearing above may still be running.
        onSuccess()
    }

    override fun scanForDevices(onSuccess: () -> Unit, onError: (BleError) -> Unit) {
        // Unlike setDebugMode, a failed resend here reaches the caller as onError, and onSuccess
        // is then not called.
        scope.launch(CoroutineExceptionHandler { _, e -> onError(BleError(e)) }) {
            sendCachedBleTelematics(onSuccess)
        }
    }

    /**
     * Requests go out one at a time while the mutex is held, so lock-time caching in connectDevice
     * waits until the whole flush ends.
     */
    private suspend fun sendCachedBleTelematics(onSuccess: () -> Unit = {}) {
        // Send all BLE telematics we cached in previous BLE sessions while offline
        // The store hands out no entry ids: what is still to send is cached again after the loop.
        bleConnectionState.withLock {
            val unsent = ArrayList<BleTelematicsRequest>()
            // A null entry is skipped and never re-added, so the clearAll below drops it.
            cacheManager?.getAll(BleTelematicsRequest::class.java)?.forEach { request ->
                request?.let {
                    // An IOException here leaves withLock, which releases the mutex. clearAll is
                    // then never reached and the cache stays as it was.
                    val response = inversApiService.sendBLETelematics(authStore.baseEndpoint, "JWT ${authStore.environmentToken}", "JWT ${authStore.authToken}", it)
                    // A 400 response also removes the entry from the cache
                    if (response.isSuccessful || response.code() == 400) {
                        Timber.d("BLE Telematics sent to BE successfully!")
                    } else {
                        unsent += it
                    }
                }
            }
            // With three cached entries where only the second gets a 503, the cache ends up
            // holding just that one.
            cacheManager?.clearAll(BleTelematicsRequest::class.java)
            unsent.forEach { cacheManager?.add(it, BleTelematicsRequest::class.java) }
        }
        // Runs after the mutex is released, and only when no exception was thrown.
        onSuccess()
    }

    override fun sendCommand(sendSeconds: Long, sessionIdentifier: String, commandData: String) {
        sessionStartTime = sendSeconds
        this.sessionIdentifier = sessionIdentifier
    }

    override fun setCacheManager(instance: HardwareSDKCacheManager) {
        cacheManager = instance
    }

    override fun syncFirmware(retrofit: Retrofit, baseEndpoint: String, environmentToken: String, showControls: Boolean, onError: (BleError) -> Unit, onSuccess: (() -> Unit)?) {
        Timber.d("Initialize")
        authStore.baseEndpoint = baseEndpoint
        authStore.environmentToken = environmentToken
        // Set up TelsaLin SDK
        inversApiService = retrofit.create(InversAPIService::class.java)
        telsaLinSdk = TelsaLinSDK.getInstance(context)
        // Clock used for the telematics timestamps
        kronosClock = AndroidClockFactory.createKronosClock(context).also {
            // Syncing runs in the background, so this method does not wait for the clock before
            // calling onSuccess.
            it.syncInBackground()
        }
        onSuccess?.invoke()
    }

    override fun unlockDevice(rentalID: Long, bleEventID: String, `catch`: (BleError) -> Unit, complete: () -> Unit) {
        // The connection starts with the event payload's connection data
        val bleEventData = Gson().fromJson(bleEventID, BleEventData::class.java) as BleEventData
        val connectionData = ConnectionData(bleEventData.qnr, bleEventData.token, bleEventData.key)
        // Kept so setBleEnabled(true) can reconnect and connectDevice can read qnr.
        this.connectionData = connectionData
        connectBle(connectionData, `catch`, complete)
    }

    override fun disconnectDevice() {
        authStore.clearAuthToken()
    }

    companion object {
        val FACTORY = Factory()
        /**
         * Builds a new provider from a context and an analytics handler. It is the creator passed
         * to the SingletonFactory below.
         */
        private object Creator : Function2<Context, EventSender, TelsaLinHardwareProvider> {
            override fun invoke(context: Context, analyticsHandler: EventSender): TelsaLinHardwareProvider =
                TelsaLinHardwareProvider(context, analyticsHandler)
        }

        class Factory : SingletonFactory<TelsaLinHardwareProvider, Context, EventSender>(Creator)
    }
}
