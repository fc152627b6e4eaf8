/*
 * Drives a bike's Bluetooth link through the ZoovBLE library behind the BleController interface,
 * turning each library success or failure callback into a BleError-based callback plus an
 * analytics event sent through eventSink. Separate calls fill the shared state: unlockDevice sets
 * bikeNumber, sendCommand sets sessionId, and the LiveData observer registered in init keeps
 * connected and bikeData current. bikeNumber must hold decimal digits before connectVehicle runs,
 * since it is parsed with toInt. After trip, pause, resume and end commands succeed, the cached
 * BikeData is published from a coroutine, and several interface methods only call their success
 * callback or do nothing.
 */
package fifteen.impl

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.analytics3.BleAnalyticsEvent
import app.bike.sync.FifteenClientDetails
import app.device.BleController
import app.device.EventSender
import app.hardware.provider.ErrorCallback
import app.hardware.provider.ErrorResumeCallback
import app.hardware.provider.SuccessCallback
import app.hardware.provider.SuccessResumeCallback
import app.storage.AuthPreferences
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import com.lordedex.hardwaresdk.fifteen.networking.FifteenApiService
import ble.BleError
import timber.log.Timber
import io.birota.zoovble.ZoovBLE
import io.birota.zoovble.model.bike.BikeData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.Retrofit

class FifteenHardwareProvider(
    context: Context,
    private val eventSink: EventSender,
    dispatcher: CoroutineDispatcher
) : BleController {
    /**
     * Preferences store written by syncFirmware and pairDevice and cleared by disconnectAll and
     * disconnectDevice.
     */
    internal val configManager: AuthPreferences = AuthPreferences(context)
    /**
     * With a SupervisorJob, one failing child coroutine does not cancel the scope or its sibling
     * launches; each launch also supplies its own exception handler.
     */
    private val coroutineScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Written only by unlockDevice; connectVehicle uses it as the numeric ZoovBLE bike id, and
     * other methods use it as an analytics label.
     */
    private var bikeNumber = ""
    /**
     * Set by sendCommand and reset by disconnectAll; every analytics event sent from this class
     * carries it.
     */
    private var sessionId = ""
    /**
     * Holds a single listener, so a later observeBleConnection call replaces the earlier one.
     */
    private var bleConnectionListener: ((Boolean) -> Unit)? = null

    /**
     * Latest non-null snapshot from the observer; trip methods publish this cached value rather
     * than fetching a fresh one.
     */
    private var bikeData: BikeData? = null
    /**
     * Written both by the observer and by connectVehicle's callbacks, whichever runs last.
     */
    private var connected = false
    /**
     * Assigned only in syncFirmware; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var fifteenApiService: FifteenApiService

    init {
        // Reading .value below creates the owner, and its init moves it to STARTED, so LiveData
        // delivers updates immediately; nothing here moves it further, so the observer stays
        // active for the provider's lifetime.
        val lifecycleLazy = lazy(LifecycleOwnerFactory)
        ZoovBLE.setLogLevel(ZoovBLE.LogLevel.NONE)

        // LiveData.observe must run on the main thread, so this provider has to be constructed
        // there.
        ZoovBLE.getBikeData().observe(lifecycleLazy.value) { captureBikeData(it) }
    }

    private fun captureBikeData(bikeDataActual: BikeData?) {
        // Null emissions are ignored, so the last known state is kept.
        bikeDataActual?.let {
            connected = it.isConnected
            // The listener fires on every non-null emission, even when the connection state has
            // not changed.
            bleConnectionListener?.invoke(it.isConnected)
            bikeData = bikeDataActual
        }
    }

    override fun isBleConnected(): Boolean = connected

    override fun getDeviceProperties(): Map<String, String>? = null

    override fun observeBleConnection(function: (Boolean) -> Unit) {
        bleConnectionListener = function
    }

    override fun setDebugMode(function: Boolean) {
    }

    override fun registerCallbacks(function: SuccessCallback, ert: ErrorCallback) {
        function()
    }

    override fun setCacheManager(manager: HardwareSDKCacheManager) {
    }


    fun connectVehicle(vehicleId: Long, onSuccess: () -> Unit, onError: (BleError) -> Unit) {

        Timber.d("**** ${bikeData?.bikeState?.tripState?.name}")
        // When already connected, onSuccess is called at once, with no new connect attempt and no
        // analytics event.
        if (connected) {
            onSuccess()
            return
        }
        Timber.d("Connecting to Vehicle")

        ZoovBLE.connect(
            bikeNumber.toInt(),
            {
                // The flag and the listener are updated here directly, without waiting for the
                // observer to report the connection.
                connected = true
                bleConnectionListener?.invoke(true)
                Timber.d("connect success")
                BleAnalyticsEvent.ConnectedToCarEvent(vehicleId, bikeNumber, sessionId)
                    .track(eventSink)
                onSuccess()
            },
            {
                connected = false
                bleConnectionListener?.invoke(false)
                Timber.d("connect failed to $bikeNumber failed ${it.message}")
                // A separate BleError is built for the event and for onError, both wrapping the
                // same library error.
                BleAnalyticsEvent.ConnectedToCarErrorEvent(bikeNumber, sessionId, BleError(it, null))
                    .track(eventSink)
                onError(BleError(it, null))
                return@connect
            })
    }

    fun startTrip(onSuccess: () -> Unit, onError: (BleError) -> Unit) {
        Timber.d("Starting trip")
        ZoovBLE.startTrip({
            Timber.d("Start trip success")
            BleAnalyticsEvent.StartTripEvent(bikeNumber, sessionId).track(eventSink)
            // Publishes only if a snapshot has arrived; the trip is reported as unlocked.
            bikeData?.let {
                publishBikeState(it, isLocked = false)
            }
            onSuccess()
        }, {
            Timber.d("Start trip failed $it")
            BleAnalyticsEvent.StartTripErrorEvent(bikeNumber, sessionId, BleError(it, null))
                .track(eventSink)

            onError(BleError(it, null))
            return@startTrip
        })
    }

    fun pauseTrip(rentalId: Long, onSuccess: () -> Unit, onError: (BleError) -> Unit) {
        // The start event is tracked before the command, so the attempt is recorded whatever the
        // outcome.
        BleAnalyticsEvent.LockStartEvent(rentalId, bikeNumber, sessionId).track(eventSink)
        ZoovBLE.pauseTrip(
            {
                Timber.d("Lock success")
                BleAnalyticsEvent.LockEvent(rentalId, bikeNumber, sessionId).track(eventSink)
                // The order differs from startTrip: onSuccess runs before the publish is launched,
                // although publishing is asynchronous in both cases.
                onSuccess()
                bikeData?.let {
                    publishBikeState(it, isLocked = true)
                }
            },
            {
                Timber.d("Lock failed ${it.message}")
                BleAnalyticsEvent.LockErrorEvent(rentalId, bikeNumber, sessionId, BleError(it, null))
                    .track(eventSink)
                onError(BleError(it, null))
            })
    }

    private fun publishBikeState(bikeData: BikeData, isLocked: Boolean) {
        // The empty handler swallows any failure in sendSynthesis, so callers are never told about
        // it.
        coroutineScope.launch(
            CoroutineExceptionHandler { _, _ -> }) {
            sendSynthesis(this@FifteenHardwareProvider, bikeData, isLocked)
        }
    }

    internal fun onInitResponse(
        response: Response<*>
    ) {
        val clientDetails = response.body()
                as FifteenClientDetails?
        ZoovBLE.setUp("", null, null)
    }

    fun resumeTrip(rentalId: Long, onSuccess: () -> Unit, onError: (BleError) -> Unit) {
        // Mirrors pauseTrip with the unlock events, reporting the bike as unlocked.
        BleAnalyticsEvent.UnlockStartEvent(rentalId, bikeNumber, sessionId).track(eventSink)
        ZoovBLE.resumeTrip(
            {
                Timber.d("UnLock success")
                BleAnalyticsEvent.UnlockEvent(rentalId, bikeNumber, sessionId).track(eventSink)

                onSuccess()
                bikeData?.let {
                    publishBikeState(it, isLocked = false)
                }
            },
            {
                Timber.d("Lock failed ${it.message}")
                BleAnalyticsEvent.UnlockErrorEvent(rentalId, bikeNumber, sessionId, BleError(it, null))
                    .track(eventSink)
                onError(BleError(it, null))
            })
    }

    override fun sendCommand(vehicleId: Long, sessionIdentifier: String, command: String) {
        // Only the session identifier is kept; vehicleId and command are not read here.
        sessionId = sessionIdentifier
    }

    /**
     * Clears the session and two stored ids without touching the BLE link itself.
     */
    override fun disconnectAll() {
        sessionId = ""
        configManager.clearRentalId()
        configManager.clearBluetoothAccessDeviceId()
    }

    override fun setBleEnabled(enableBle: Boolean) {
    }

    fun endTrip(rentalId: Long, onSuccess: () -> Unit, onError: (BleError) -> Unit) {
        Timber.d("Ending Trip")
        // Ending a trip reuses the lock start and lock events used by pauseTrip.
        BleAnalyticsEvent.LockStartEvent(rentalId, bikeNumber, sessionId).track(eventSink)
        ZoovBLE.endTrip(
            {
                // onSuccess runs first, then readDeviceInfo with bikeNumber as its event id and
                // no-op callbacks, then the lock event and the publish with isLocked true.
                onSuccess()

                // disconnect the bike
                readDeviceInfo(bikeNumber, {}, {})
                BleAnalyticsEvent.LockEvent(rentalId, bikeNumber, sessionId).track(eventSink)
                bikeData?.let {
                    publishBikeState(it, isLocked = true)
                }

            },
            {
                Timber.d("End Trip error $it")
                // Unlike the other commands, a failure here tracks no analytics event.
                onError(BleError(it, null))
            })
    }

    override fun startObserving(onSuccess: () -> Unit, onError: (BleError) -> Unit) {
        // Nothing is observed; success is reported immediately.
        onSuccess()
    }


    /**
     * The bike number is written later on the main thread, so it may still hold the previous value
     * if connectVehicle is called before this coroutine runs.
     * complete runs once it is written.
     */
    override fun unlockDevice(
        vehicleId: Long,
        bleSource: String,
        `catch`: (BleError) -> Unit,
        complete: () -> Unit
    ) {
        coroutineScope.launch(
            CoroutineExceptionHandler { _, _ -> }) {
            // Both the write and complete run on Main, so callers receive complete on the main
            // thread.
            withContext(Dispatchers.Main) {
                Timber.d("Enable vehicle")
                bikeNumber = bleSource
                complete()
            }

        }
    }

    override fun readDeviceInfo(
        bluetoothEventId: String,
        `catch`: (BleError) -> Unit,
        complete: () -> Unit
    ) {
        // When not connected, nothing happens and neither callback is called.
        if (connected) {
            coroutineScope.launch(
                CoroutineExceptionHandler { _, _ ->

                }) {
                withContext(Dispatchers.Main) {
                    Timber.d("Disable Vehicle")
                    // connected is not reset here; it changes only when the observer or
                    // connectVehicle sets it.
                    ZoovBLE.disconnect()
                    // This method receives no vehicle id, so the event uses 0.
                    BleAnalyticsEvent.DisconnectedFromCarEvent(
                        vehicleId = 0L,
                        bluetoothEventId,
                        sessionId
                    ).track(eventSink)

                    complete()
                }
            }
        }
    }

    override fun connectDevice(
        vehicleId: Long,
        onSuccess: () -> Unit,
        onError: (BleError) -> Unit,
        isRetry: Boolean
    ) {
        // Runs the module's lock function with this provider; the empty handler swallows thrown
        // exceptions, so results reach callers only through onSuccess or onError.
        coroutineScope.launch(
            CoroutineExceptionHandler { _, _ ->

            }) { lock(this@FifteenHardwareProvider, vehicleId, isRetry, onSuccess, onError) }
    }

    override fun disconnectDevice() {
        // Only the stored auth token is cleared; the BLE link is left as is.
        configManager.clearAuthToken()
    }

    override fun reconnectDevice(
        vehicleId: Long,
        onSuccess: () -> Unit,
        onError: (BleError) -> Unit,
        isRetry: Boolean
    ) {
        // Same pattern as connectDevice, delegating to unlock.
        coroutineScope.launch(
            CoroutineExceptionHandler { _, _ -> }
        ) { unlock(this@FifteenHardwareProvider, vehicleId, isRetry, onSuccess, onError) }
    }

    override fun syncFirmware(
        retrofit: Retrofit,
        baseEndpoint: String,
        environmentToken: String,
        useStaging: Boolean,
        onError: (BleError) -> Unit,
        onSuccess: () -> Unit
    ) {

        Timber.d("Initialize")

        // Stores the endpoint and token, then builds fifteenApiService from the given Retrofit
        // instance.
        configManager.setBaseEndpoint(baseEndpoint)
        configManager.setEnvironmentToken(environmentToken)

        fifteenApiService =
            retrofit.create(FifteenApiService::class.java)

    }

    override fun scanForDevices(onSuccess: () -> Unit, onError: (BleError) -> Unit) {
        // No scan is performed; success is reported immediately.
        onSuccess()
    }

    override fun pairDevice(
        authToken: String,
        accessCode: String?,
        onSuccess: SuccessResumeCallback,
        onError: ErrorResumeCallback
    ) {
        // The credentials call reads the customer's token from the preferences.
        configManager.setAuthToken(authToken)
        // Unlike the other launches, this handler passes any thrown exception to onError wrapped
        // in a BleError, and setup receives a lambda that calls onSuccess.
        coroutineScope.launch(
            CoroutineExceptionHandler { _, e -> onError(BleError(e, null)) }
        ) { setup(this@FifteenHardwareProvider) { onSuccess() } }

    }


    /**
     * Minimal LifecycleOwner that reaches STARTED as soon as it is constructed, letting LiveData
     * be observed outside any UI component.
     */
    private class LifecycleOwnerImpl : LifecycleOwner {
        /**
         * The registry is created on first access, which happens in the init block below.
         */
        private val lifecycleLazy = lazy { LifecycleRegistry(this) }

        init {
            lifecycleLazy.value.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }

        override val lifecycle get() = lifecycleLazy.value
    }

    /**
     * Supplied as the initializer to lazy; each invoke builds a new owner, but lazy calls it at
     * most once per provider.
     */
    private object LifecycleOwnerFactory : () -> LifecycleOwnerImpl {
        override fun invoke(): LifecycleOwnerImpl = LifecycleOwnerImpl()
    }
}
