/*
 * Implements BleController over a keyless client: lock, unlock and check-out requests become
 * KeylessAction values handed to a communication handler, which is wired to the client through a
 * KeylessDelegate at construction. syncFirmware must run before any feedback is sent, because it
 * creates the API service and stores the endpoint and environment token. pairDevice stores the
 * auth token, and sendCommand stores the session and rental data used in later requests. Check-out
 * feedback is kept in KeylessStorage until its post returns, and scanForDevices resends such an
 * entry with a fresh timestamp.
 */
package app.selralin.comm

import android.bluetooth.BluetoothAdapter
import android.content.Context
import app.device.BleController
import app.device.EventSender
import app.hardware.provider.ErrorCallback
import app.hardware.provider.ErrorResumeCallback
import app.hardware.provider.SuccessCallback
import app.hardware.provider.SuccessResumeCallback
import ble.BleError
import app.selralin.model.BleFeedbackRequest
import operations.DoorOperation
import app.states.SingletonFactory
import app.states.TimestampProvider
import app.storage.AuthPreferences
import com.selralin.keyless.KeylessClient
import com.selralin.keyless.Operation
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import com.lordedex.api.utils.error.exception.bluetooth.BluetoothNotEnabledException
import com.google.gson.internal.bind.util.ISO8601Utils
import com.lordedex.hardwaresdk.selralin.networking.SelralinApiService
import keyless.KeylessAction
import keyless.KeylessStorage
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import timber.log.Timber
import java.util.Date

class SelralinHardwareProvider(
    val context: Context,
    val analytics: EventSender
) : BleController {

    internal lateinit var selralinApiService: SelralinApiService
    internal val apiConfig = AuthPreferences(this.context)
    /**
     * Stays empty until sendCommand runs, and disconnectAll sets it back to empty.
     */
    private var sessionIdentifier = ""
    internal var rentalToken: String = ""
    private val keylessClient: KeylessClient by lazy {
        KeylessClient(context)
    }

    internal val communicationHandler: SelralinCommunicationHandler by lazy {
        SelralinCommunicationHandler(keylessClient, synthesisCache, analytics)

    }

    private val synthesisCache: KeylessStorage by lazy {
        KeylessStorage(this.context)
    }

    /**
     * Runs after the three lazy delegates above exist, so touching communicationHandler here
     * builds the client, the storage and the handler at once. Moving this block above the
     * synthesisCache declaration would leave that delegate uninitialised when the handler is
     * built.
     */
    init {
        keylessClient.setDelegate(KeylessDelegate(communicationHandler))
    }

    private val gson = GsonBuilder().create()

    override fun syncFirmware(retrofit: Retrofit, baseEndpoint: String, environmentToken: String, flag: Boolean, onError: (BleError) -> Unit, onSuccess: (() -> Unit)?) {
        Timber.d("initialize called")
        // selralinApiService is lateinit, so sendFeedback fails if initialize has not run first.
        this.selralinApiService = retrofit.create(SelralinApiService::class.java)
        this.apiConfig.setBaseEndpoint(baseEndpoint)
        this.apiConfig.setEnvironmentToken(environmentToken)

        onSuccess?.invoke()
    }

    override fun pairDevice(authToken: String, queryParam: String?, onSuccess: SuccessResumeCallback, onError: ErrorResumeCallback) {
        Timber.d("authenticate Called")
        this.apiConfig.setAuthToken(authToken)
        onSuccess.invoke()
    }

    override fun connectDevice(rentalId: Long, onSuccess: () -> Unit, callback: (BleError) -> Unit, checkIn: Boolean) {
        Timber.d("Calling BLE lock")
        // A missing adapter counts the same as a disabled one; the callback gets a LOCK error and
        // no request is made.
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled != true) {
            callback(BleError(BluetoothNotEnabledException(DoorOperation.LOCK), null))
            return
        }
        // checkIn true builds a CheckOut action with LockVehicleOperation as its block; false
        // builds a plain Lock with LockVehicleOperationFallback.
        val synthesis: KeylessAction = if (checkIn) {
            Timber.d("Last lock for end rental - CHECKOUT")
            KeylessAction.CheckOut(
                callback = callback,
                fallback = StopAndCallback(this, onSuccess),
                block = LockVehicleOperation(this)
            )
        } else {
            Timber.d("Lock - no CHECKOUT")
            KeylessAction.Lock(callback, onSuccess, LockVehicleOperationFallback(this))
        }

        // The action goes out with the current session identifier, which is empty unless
        // sendCommand ran first.
        this.communicationHandler.handleRentalRequest(synthesis, this.sessionIdentifier, rentalId)


    }

    override fun unlockDevice(rentalId: Long, keylessToken: String?, callback: (BleError) -> Unit, onSuccess: () -> Unit) {
        Timber.d("onRentalUpdated called")
        // Only a changed token is stored and followed by connect and onSuccess; a call with the
        // same token as before does nothing, so onSuccess is not invoked.
        if (this.synthesisCache.keylessToken != keylessToken) {
            Timber.d("Setting token")
            this.synthesisCache.keylessToken = keylessToken
            this.communicationHandler.connect()
            onSuccess.invoke()

        }
    }

    override fun reconnectDevice(rentalId: Long, onSuccess: () -> Unit, callback: (BleError) -> Unit, checkIn: Boolean) {
        // Same check as in connectDevice, but the error carries UNLOCK.
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled != true) {
            callback(BleError(BluetoothNotEnabledException(DoorOperation.UNLOCK), null))
            return
        }

        Timber.d("Calling BLE Unlock with CHECK-IN")

        // Unlock passes onSuccess as the action's fallback and UnlockCoroutine as its block.
        this.communicationHandler.handleRentalRequest(
            KeylessAction.Unlock(
                callback = callback,
                fallback = onSuccess,
                block = UnlockCoroutine(this)),
            this.sessionIdentifier,
            rentalId
        )

    }

    override fun startObserving(onStarted: () -> Unit, onError: (BleError) -> Unit) {
    }

    override fun observeBleConnection(callback: (Boolean) -> Unit) {
        // Replaces any earlier listener; ConnectionObserverJob calls it with true after it starts
        // an operation.
        this.communicationHandler.onConnectionChanged = callback
    }

    override fun setBleEnabled(enabled: Boolean) {
        Timber.d("onBLEStatusChange called")
    }

    override fun setDebugMode(netWorkAvailable: Boolean) {
        Timber.d("onNetworkStatusChange. Connected: $netWorkAvailable")
        // A restored network triggers a resend of any cached feedback; both callbacks passed here
        // do nothing.
        if (netWorkAvailable) {
            this.scanForDevices({},{ error ->
            })
        }

    }

    override fun scanForDevices(onSyncComplete: () -> Unit, onError: (BleError) -> Unit) {
        Timber.d("Send synthesis")
        this.synthesisCache.cachedSynthesis?.let {
            Timber.d("Cached synthesis found, updating timestamp")
            // Only the timestamp is renewed; vin, status and vehicle operations come from the
            // cached request.
            val cachedRequest = gson.fromJson<BleFeedbackRequest>(
                it,
                object : TypeToken<BleFeedbackRequest>() {}.type
            )
            val date = java.util.Date()
            val calendar = java.util.Calendar.getInstance()
            calendar.time = date
            // Formats the current time as ISO 8601 with milliseconds, in the device's default time
            // zone.
            val updatedFeedback = ISO8601Utils.format(date, true, calendar.timeZone)

            val updatedTimestampRequest = BleFeedbackRequest(
                cachedRequest.vin,
                cachedRequest.status,
                updatedFeedback,
                cachedRequest.vehicleOperations
            )

            // Resent on the handler's scope; a failed resend goes to onError and stays cached.
            this.communicationHandler.scope.launch(CoroutineExceptionHandler { _, e -> onError(BleError(e, null)) }) {
                // SendBleFeedback receives the updated request together with the cached one; the
                // cache is cleared and onSyncComplete called only after it returns.
                SendBleFeedback(
                    this@SelralinHardwareProvider,
                    updatedTimestampRequest,
                    cachedRequest
                ).invoke()
                synthesisCache.cachedSynthesis = null
                onSyncComplete()
            }
            // Returning here keeps onSyncComplete from also firing below, so with a cached entry
            // it is called only from the coroutine after the resend.
            return
        }
        // Called at once when no cached entry exists.
        onSyncComplete()
    }

    /**
     * The session identifier is stored both here and as the storage's rentalId, and the numeric
     * rentalId becomes vehicleId; disconnectAll resets all four values.
     */
    override fun sendCommand(rentalId: Long, sessionIdentifier: String, rentalToken: String) {
        this.sessionIdentifier = sessionIdentifier
        this.rentalToken = rentalToken
        synthesisCache.rentalId = sessionIdentifier
        synthesisCache.vehicleId = rentalId
    }

    override fun disconnectDevice() {
        // Clears only the auth token; the endpoint, environment token and session data remain.
        this.apiConfig.clearAuthToken()
    }

    override fun disconnectAll() {
        this.sessionIdentifier = ""
        this.rentalToken = ""
        this.synthesisCache.rentalId = null
        this.synthesisCache.vehicleId = 0
    }

    override fun registerCallbacks(callbackFunction: SuccessCallback, reason: ErrorCallback) {
        // Disconnects through the handler before reporting success; the error callback is not
        // used.
        this.communicationHandler.disconnect(true)
        Timber.d("onLogout called")
        callbackFunction.invoke()
    }

    override fun getDeviceProperties(): Map<String, String>? = null

    override fun setCacheManager(retrofitCacheManager: HardwareSDKCacheManager) {
    }

    override fun readDeviceInfo(bluetoothEventId: String, onError: (BleError) -> Unit, reason: () -> Unit) {
        this.communicationHandler.disconnect(true)
        reason.invoke()
    }

    override fun isBleConnected(): Boolean {
        // Returns the handler's connectRequested flag, which ConnectionObserverJob sets to true
        // when it starts an operation on an Idle connection.
        return this.communicationHandler.connectRequested
    }

    /**
     * Needs syncFirmware to have run, since selralinApiService is set there; the environment and
     * auth tokens are sent as JWT headers.
     */
    suspend fun sendFeedback(vin: String, synthesis: KeylessAction) {
        val feedbackRequest = BleFeedbackRequest(
            vin,
            synthesis.operations.map { it.toString() },
            TimestampProvider.format(Date())
        )
        Timber.d("Sending feedback for %s", synthesis.lockAction)
        if (synthesis.operations.contains(Operation.CHECK_OUT)) {
            Timber.d("Synthesis contains CHECK_OUT, caching synthesis")
            // Check-out feedback is cached before the post and removed only after it returns, so a
            // post that throws leaves the entry for scanForDevices to resend.
            this.synthesisCache.cachedSynthesis = gson.toJson(feedbackRequest)
        }
        this.selralinApiService.postSelralinBleFeedback(
            apiConfig.getBaseEndpoint(),
            "JWT ${apiConfig.getEnvironmentToken()}",
            "JWT ${apiConfig.getAuthToken()}",
            feedbackRequest
        )
        this.synthesisCache.cachedSynthesis = null
    }

    /**
     * Supplies SingletonFactory with the lambda that constructs the provider from a context and an
     * EventSender.
     */
    companion object : SingletonFactory<SelralinHardwareProvider, Context, EventSender>(
        { context, analytics ->
            Timber.d("Creating new instance of SelralinHWProvider")
            SelralinHardwareProvider(context, analytics)
        }
    )

}
