package app.selralin.comm

import android.bluetooth.BluetoothAdapter
import android.content.Context
import app.device.BleController
import app.device.EventSender
import ble.BleError
import app.error.code.ErrorCode
import app.selralin.model.BleFeedbackRequest
import app.operation.DoorOperation
import app.states.SingletonFactory
import app.states.TimestampProvider
import app.storage.AuthPreferences
import com.selralin.keyless.KeylessClient
import com.selralin.keyless.Operation
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import com.lordedex.hardwaresdk.selralin.networking.SelralinApiService
import keyless.KeylessAction
import keyless.KeylessStorage
import kotlinx.coroutines.runBlocking
import retrofit2.Retrofit
import timber.log.Timber
import java.util.Date

/**
 * BLE controller backed by the keyless client. Obtain it through the companion SingletonFactory.
 */
class SelralinHardwareProvider(
    val context: Context,
    val analytics: EventSender
) : BleController {

    lateinit var selralinApiService: SelralinApiService
    private val apiConfig = AuthPreferences(this.context)
    private var sessionIdentifier = ""
    private var rentalToken: String? = ""
    private val keylessClient: KeylessClient by lazy {
        KeylessClient(context)
    }

    /**
     * Reads synthesisCache, which is declared below. This works because lazy defers the read until
     * first access.
     */
    private val communicationHandler: SelralinCommunicationHandler by lazy {
        SelralinCommunicationHandler(keylessClient, synthesisCache, analytics)

    }

    private val synthesisCache: KeylessStorage by lazy {
        KeylessStorage(this.context)
    }

    /**
     * Forces keylessClient, communicationHandler and synthesisCache to be created. It must stay
     * below all three lazy declarations, or their delegates are not yet assigned.
     */
    init {
        keylessClient.setDelegate(KeylessDelegate(communicationHandler))
    }

    private val gson = GsonBuilder().create()

    override fun initialize(retrofit: Retrofit, baseEndpoint: String, environmentToken: String, flag: Boolean, onError: (BleError) -> Unit, onSuccess: (() -> Unit)?) {
        Timber.d("initialize called")
        // selralinApiService is lateinit, so sendFeedback fails if initialize has not run first.
        this.selralinApiService = retrofit.create(SelralinApiService::class.java)
        this.apiConfig.setBaseEndpoint(baseEndpoint)
        this.apiConfig.setEnvironmentToken(environmentToken)

        onSuccess?.invoke()
    }

    override fun authenticate(authToken: String, queryParam: String, onSuccess: () -> Unit, onError: (BleError) -> Unit) {
        Timber.d("authenticate Called")
        this.apiConfig.setAuthToken(authToken)
        onSuccess.invoke()
    }

    override fun lockDevice(rentalId: Long, onSuccess: (() -> Unit)?, callback: (BleError) -> Unit, checkIn: Boolean) {
        Timber.d("Calling BLE lock")
        // A missing adapter is treated like a disabled one. The error goes to callback and no
        // request is queued.
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled != true) {
            callback(BleError(ErrorCode.getOperation(DoorOperation.LOCK), null))
            return
        }
        // checkIn selects CheckOut. Its feedback is then cached in sendFeedback, and on success
        // the lock state becomes CheckedOut.
        val synthesis: KeylessAction = if (checkIn) {
            Timber.d("Last lock for end rental - CHECKOUT")
            KeylessAction.CheckOut(
                onComplete = callback,
                onProgress = StopAndCallback(this, onSuccess),
                onLocalStateChanged = LockVehicleOperation(this, null)
            )
        } else {
            Timber.d("Lock - no CHECKOUT")
            KeylessAction.Lock2(callback, onSuccess, LockVehicleOperationFallback(this, null))
        }

        this.communicationHandler.handleRentalRequest(synthesis, this.sessionIdentifier, rentalId)


    }

    override fun onRentalUpdated(rentalId: Long, keylessToken: String?, callback: (BleError) -> Unit, onSuccess: () -> Unit) {
        Timber.d("onRentalUpdated called")
        // Reconnect and onSuccess happen only when the token changes. An unchanged token,
        // including null to null, invokes neither callback.
        if (this.synthesisCache.getKeylessToken2() != keylessToken) {
            Timber.d("Setting token")
            this.synthesisCache.setKeylessToken(keylessToken)
            this.communicationHandler.connect()
            onSuccess.invoke()

        }
    }

    override fun unlockDevice(rentalId: Long, onSuccess: (() -> Unit)?, callback: (BleError) -> Unit, checkIn: Boolean) {
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled != true) {
            callback(BleError(ErrorCode.getOperation(DoorOperation.UNLOCK), null))
            return
        }

        Timber.d("Calling BLE Unlock with CHECK-IN")

        this.communicationHandler.handleRentalRequest(
            KeylessAction.Unlock(
                onComplete = callback,
                onProgress = onSuccess,
                onLocalStateChanged = UnlockCoroutine(this, null)),
            this.sessionIdentifier,
            rentalId
        )

    }

    override fun setupObserver(onStarted: (() -> Unit)?, onError: (BleError) -> Unit) {
    }

    override fun observeBleConnection(callback: (Boolean) -> Unit) {
        this.communicationHandler.onConnectionChanged = callback
    }

    override fun setBleStatusChangeCallback(enabled: Boolean) {
        Timber.d("onBLEStatusChange called")
    }

    override fun setNetworkStatusChangeCallback(netWorkAvailable: Boolean) {
        Timber.d("onNetworkStatusChange. Connected: $netWorkAvailable")
        // When the network returns, any cached check-out feedback is resent. Errors from that
        // resend are ignored here.
        if (netWorkAvailable) {
            this.scanForDevice({},{ error ->
            })
        }

    }

    override fun scanForDevice(onSyncComplete: () -> Unit, onError: (BleError) -> Unit) {
        Timber.d("Send synthesis")
        // A cached entry exists only for CHECK_OUT feedback written in sendFeedback. Before
        // resending, its timestamp is replaced with the current time and the other fields are
        // kept.
        this.synthesisCache.getCachedSynthesis()?.let {
            Timber.d("Cached synthesis found, updating timestamp")
            val cachedRequest = gson.fromJson<BleFeedbackRequest>(
                it,
                object : TypeToken<BleFeedbackRequest>() {}.type
            )
            val date = java.util.Date()
            val calendar = java.util.Calendar.getInstance()
            calendar.time = date
            val updatedFeedback = v7.a_2.b(date, true, calendar.timeZone)

            val updatedTimestampRequest = BleFeedbackRequest(
                cachedRequest.vin,
                cachedRequest.status,
                updatedFeedback,
                cachedRequest.vehicleOperations
            )

            // Blocks the calling thread until the resend finishes.
            runBlocking(
                block = SendBleFeedback(
                    this,
                    updatedTimestampRequest,
                    cachedRequest,
                    null
                )
            )
        }
        // Called whether or not a cached entry existed.
        onSyncComplete()
    }

    override fun setRentalSession(rentalId: Long, sessionIdentifier: String, rentalToken: String?) {
        this.sessionIdentifier = sessionIdentifier
        this.rentalToken = rentalToken
        synthesisCache.setRentalId(sessionIdentifier)
        synthesisCache.setVehicleId(rentalId)
    }

    override fun logout() {
        this.apiConfig.clearAuthToken()
    }

    /**
     * Clears session fields only. The overload taking bluetoothEventId is the one that disconnects
     * the communication handler.
     */
    override fun disconnect() {
        this.sessionIdentifier = ""
        this.rentalToken = ""
        this.synthesisCache.setRentalId(null)
        this.synthesisCache.setVehicleId(0)
    }

    override fun onLogout(callbackFunction: () -> Unit, reason: (BleError) -> Unit) {
        this.communicationHandler.disconnect(true)
        Timber.d("onLogout called")
        callbackFunction.invoke()
    }

    override fun getCustomizedSettings(): Map<String, String>? = null

    override fun setLordeDexSdkCache(retrofitCacheManager: HardwareSDKCacheManager) {
    }

    override fun disconnect(bluetoothEventId: String, onError: (BleError) -> Unit, reason: () -> Unit) {
        this.communicationHandler.disconnect(true)
        reason.invoke()
    }

    override fun isBleConnected(): Boolean {
        // Reports the handler's connectRequested flag, which ConnectionObserverJob sets once an
        // action has run on an idle connection.
        return this.communicationHandler.connectRequested
    }

    suspend fun sendFeedback(vin: String, synthesis: KeylessAction) {
        val feedbackRequest = BleFeedbackRequest(
            vin,
            synthesis.operations.map { it.toString() },
            TimestampProvider.format(Date())
        )
        Timber.a("Sending feedback for %s", synthesis.lockAction)
        // Cached before the POST, so the entry survives a failed request and scanForDevice can
        // resend it later.
        if (synthesis.operations.contains(Operation.CHECK_OUT)) {
            Timber.a("Synthesis contains CHECK_OUT, caching synthesis")
            this.synthesisCache.setCachedSynthesis(gson.toJson(feedbackRequest))
        }
        // Both the environment token and the auth token are sent with a "JWT " prefix.
        this.selralinApiService.postSelralinBleFeedback(
            apiConfig.getBaseEndpoint(),
            "JWT ${apiConfig.getEnvironmentToken()}",
            "JWT ${apiConfig.getAuthToken()}",
            feedbackRequest
        )
    }

    /**
     * Shared instance creation goes through SingletonFactory with the context and analytics
     * sender.
     */
    companion object : SingletonFactory<SelralinHardwareProvider, Context, EventSender>(
        { context, analytics ->
            Timber.d("Creating new instance of SelralinHWProvider")
            SelralinHardwareProvider(context, analytics)
        }
    )

}
