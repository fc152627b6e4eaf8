/*
 * Wraps the KAAS SDK singleton in callback-style functions. Each function turns an SDK result into
 * an RxJava Single or Observable and subscribes a consumer. The outcome is reported by building an
 * Event.Action or Event.Failure that carries the caller's callback and passing it to
 * handleActionResult with analyticsHandler. init must run first: it sets the lateinit apiService,
 * authUtils and analyticsHandler and initialises the SDK. Session setup is split across
 * requestSessionToken, requestSessionAuthentication and openSession. Key handling runs from
 * enableKey through fetchSelectedVirtualKey or enableVirtualKey, onVirtualKeysLoaded and
 * selectVirtualKey, before lockCar or unlockCar sends the command.
 */
package app.bluetooth.callbacks

import android.content.Context
import app.analytics3.BleAnalyticsEvent
import app.core.handleActionResult
import app.device.EventSender
import app.hardware.errors.HardwareError
import app.bluetooth.callbacks.types.Completion
import app.bluetooth.callbacks.types.Failure
import app.bluetooth.callbacks.types.TokenReceiver
import app.events2.Event
import app.hardware.provider.ErrorCallback
import app.hardware.provider.SuccessCallback
import timber.log.Timber
import app.session.DeviceTokenConsumer
import app.states.State2
import app.storage.AuthPreferences
import app.storage.authToken
import app.storage.baseEndpoint
import app.storage.environmentToken
import com.continental.kaas.library.KAAS
import com.continental.kaas.library.external.BleConnectionState
import com.continental.kaas.library.external.Command
import com.continental.kaas.library.external.CommandResult
import com.continental.kaas.library.external.ConnectionResult
import com.continental.kaas.library.external.OpenSessionResult
import com.continental.kaas.library.external.SelectVirtualKeyRequest
import com.continental.kaas.library.external.SessionRequest
import com.continental.kaas.library.external.SessionResponse
import com.continental.kaas.library.external.VirtualKey
import com.continental.kaas.logging.DebugTree
import com.lordedex.hardwaresdk.continentalaccm.networking.ContinentalACCMApiService
import continentalmodel.ContinentalClientSession
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ble.BleError

object KaasController {
    /**
     * Set only by init; these lateinit fields throw UninitializedPropertyAccessException if any
     * session, key or device call reads them before init has run.
     */
    internal lateinit var apiService: ContinentalACCMApiService
    lateinit var authUtils: AuthPreferences
    /**
     * Non-null once observeConnectionState has subscribed; it is the guard that stops a second
     * subscription from being made.
     */
    var connectionStateSubscription: Disposable? = null
    lateinit var analyticsHandler: EventSender

    internal fun init(
        context: Context,
        apiService: ContinentalACCMApiService,
        authUtils: AuthPreferences,
        analyticsHandler: EventSender,
        isTestEnvironment: Boolean
    ) {
        this.apiService = apiService
        this.authUtils = authUtils
        this.analyticsHandler = analyticsHandler
        // The context is cast to Application for KAAS.Config, so passing any other Context, such
        // as an Activity, throws ClassCastException here.
        val config =
            KAAS.Config(
                (
                        (                context
                                ) as android.app.Application
                        ))
        // Simulator runs, debug mode and SDK logging are enabled only for test environments.
        if (isTestEnvironment) {
            config.allowRunOnSimulator()
            config.allowDebugMode()
            config.setLogger(DebugTree())
        }
        KAAS.shared.init(config)
        // Reported once the SDK init call returns; the event carries only a message, with no
        // callback attached.
        val event = Event.Action("Initialization complete")
        event.handleActionResult(analyticsHandler)
    }

    @JvmStatic
    fun getEnableImmobilizer(): Single<CommandResult> {
        // Returns the command Single without subscribing, so the caller owns the subscription and
        // any error handling.
        return KAAS.shared.sendCommand(Command.ENABLE_IMMOBILIZER).reactivex() as Single<CommandResult>
    }

    fun requestSessionToken(catchCallback: Failure, completeCallback: TokenReceiver) {
        val sessionRequestResponse =
                KAAS.shared.createSessionRequestToken().reactivex() as Single<SessionRequest>
        // The SDK request token is flat-mapped through SessionRequestMapper, and the result goes
        // to DeviceTokenConsumer, which holds both callbacks.
        sessionRequestResponse
                .flatMap(SessionRequestMapper())
                .subscribe(DeviceTokenConsumer(catchCallback, completeCallback))
    }

    @JvmStatic
    fun requestSessionAuthentication(token: SessionRequest): Single<ContinentalClientSession> {
        Timber.d("Got session request token")
        // Both the environment and auth tokens get the "JWT " prefix, and the body is a
        // single-entry map keyed session_request_token. The network call runs on the io scheduler
        // and its result is delivered on the Android main thread.
        return apiService.authenticateDeviceToken(
            authUtils.baseEndpoint, "JWT " + authUtils.environmentToken,
            "JWT " + authUtils.authToken,
            mapOf("session_request_token" to token.token)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun openSession(
        sessionToken: String, catchCallback: Failure, completeCallback: Completion
    ) {
        // If the SDK already has an open session, success is reported at once and the SDK open
        // call is skipped, so a repeat call completes without reopening.
        if (KAAS.shared.isSessionOpened()) {
            val event = Event.Action("Session already open", BleAnalyticsEvent.OpenSessionEvent(), completeCallback)
            event.handleActionResult(analyticsHandler)
            return
        }
        val sessionResponse = KAAS.shared.openSession(SessionResponse.with(sessionToken)).reactivex() as Single<OpenSessionResult>
         // Results are moved to the main thread before OpenSessionConsumer receives them along
         // with both callbacks.
         sessionResponse.observeOn(AndroidSchedulers.mainThread())
         .subscribe(OpenSessionConsumer(completeCallback, catchCallback))
    }

    fun observeConnectionState(callback: SessionEventHandler) {
        // Only the first caller's handler is registered: while connectionStateSubscription is
        // non-null, later calls return early, even with a different handler.
        if (connectionStateSubscription != null) return
        val connectionStateChanged = KAAS.shared.connectionStateChanged().reactivex() as Observable<BleConnectionState>
        // Each state change goes to ConnectionStateConsumer; stream errors are only logged and
        // never reach the handler.
        connectionStateSubscription = connectionStateChanged.subscribe(ConnectionStateConsumer(callback)) { e -> Timber.e(e) }
    }

    @JvmStatic
    fun handleSessionCreated(
        completeCallback: Completion,
        catchCallback: Failure,
        response: OpenSessionResult?,
        e: Throwable?,
    ) {
        // A null response and an unsuccessful one both take the failure branch. e may be null
        // there, for example when the SDK returns a result with isSuccessful false instead of an
        // error.
        if (response?.isSuccessful == true) {
            val event = Event.Action("Session created", BleAnalyticsEvent.OpenSessionEvent(), completeCallback)
            event.handleActionResult(analyticsHandler)
        } else {
            val errorEvent = Event.Failure(e, "Error creating session", HardwareError.CONTINENTAL_ACCM_SESSION_CREATION_ERROR, null, null, null, catchCallback)
            errorEvent.handleActionResult(analyticsHandler)
        }
    }

    fun fetchSelectedVirtualKey(
        completeCallback: DeferredAction, catchCallback: EnableKeyAction) {
        val response = KAAS.shared.getSelectedVirtualKey().reactivex() as Single<VirtualKey>
        // KeyErrorConsumer receives both actions; enableKey passes a DeferredAction for the
        // success path and an EnableKeyAction for the error path.
        response.subscribe(KeyErrorConsumer(completeCallback, catchCallback))
    }

    fun enableVirtualKey(
        bluetoothEventId: String,
        rentalId: String,
        completeCallback: Completion,
        catchCallback: Failure
    ) {
        // The SDK key list goes to ListResultConsumer, and a stream error goes to
        // VirtualKeyErrorHandler instead, with the same ids and catchCallback.
        Timber.d("Enable key = %s", bluetoothEventId)
        (KAAS.shared.getVirtualKeys().reactivex() as Observable<List<VirtualKey?>>)
            .subscribe(
                ListResultConsumer(bluetoothEventId, rentalId, completeCallback, catchCallback),
                VirtualKeyErrorHandler(bluetoothEventId, rentalId, catchCallback)
            )
    }

    fun selectVirtualKey(
        virtualKey: SelectVirtualKeyRequest?,
        bluetoothEventId: String,
        rentalId: String,
        catchCallback: Failure,
        completeCallback: Completion
    ) {
        Timber.d("Selecting virtual key")
        // let runs only for a non-null request, and subscribe then returns a non-null Disposable.
        // So disposable is null exactly when no request was given, and only then is the failure
        // below reported.
        val disposable = virtualKey
            ?.let {
                (KAAS.shared.selectVirtualKey(it).reactivex() as Single<VirtualKey>)
                    .subscribe(ProjectKeyErrorConsumer(bluetoothEventId, rentalId, completeCallback, catchCallback))
            }
        if (disposable == null) {
            val event = Event.Failure(
                null,
                "Selected virtual key not found",
                HardwareError.CONTINENTAL_ACCM_VIRTUAL_KEY_SELECT_ERROR,
                bluetoothEventId,
                rentalId,
                null,
                catchCallback
            )
            event.handleActionResult(analyticsHandler)
        }
    }

    fun connect(
        bluetoothEventId: String,
        rentalId: String,
        completeCallback: Completion,
        catchCallback: Failure
    ) {
        val connectResult = KAAS.shared.connect().reactivex() as Observable<ConnectionResult>
         // Each ConnectionResult the Observable emits goes to ConnectionResultConsumer. A stream
         // error is reported with the same hardware error code that onConnectResult uses for an
         // unsuccessful result.
         connectResult.subscribe(ConnectionResultConsumer(bluetoothEventId, rentalId, completeCallback, catchCallback)) { e ->
             Event.Failure(e, "Error on connect", HardwareError.CONTINENTAL_ACCM_CONNECTED_TO_CAR_ERROR, bluetoothEventId, rentalId, null, catchCallback).handleActionResult(analyticsHandler)
         }
    }

    fun disconnectIfConnected(connected: Boolean): Single<Boolean> {
        // When not connected this returns Single.just(true), so a chain built on it, as in
        // checkConnection, still emits a value and reaches its consumer.
        return if (connected) KAAS.shared.disconnect().reactivex() as Single<Boolean> else Single.just(true)
    }

    fun disableDevice(): Single<*> {
         // Uses the same JWT-prefixed headers as requestSessionAuthentication but sends no body;
         // singleOrError makes the result fail if the call emits no item or more than one.
         return apiService.disableDeviceToken(
         authUtils.baseEndpoint, "JWT " + authUtils.environmentToken,
         "JWT " + authUtils.authToken)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread()).singleOrError()
    }

    fun closeSession(completeCallback: SuccessCallback, catchCallback: ErrorCallback) {
        val sessionResponse = KAAS.shared.closeSession().reactivex() as Single<*>
         // The device token is disabled only after the SDK session closes successfully. An error
         // in either step skips completeCallback and reaches catchCallback wrapped in BleError.
         sessionResponse
         .flatMap { disableDevice() }
         .subscribe({ completeCallback() }, { e -> catchCallback(BleError(e)) })
    }

    @JvmStatic
    fun dispatchConnectionState(callback: (State2) -> Unit, state: BleConnectionState) {
        // CONNECTED maps to Idle and CONNECTING to Loading; any other state value, whatever it is,
        // maps to Done.
        val status = when (state) {
            BleConnectionState.CONNECTED -> {
                State2.Idle.INSTANCE
            }
            BleConnectionState.CONNECTING -> {
                State2.Loading.INSTANCE
            }
            else -> {
                State2.Done.INSTANCE
            }
        }
        callback(status)
    }

    @JvmStatic
    fun onVirtualKeysLoaded(
        bluetoothEventId: String, rentalId: String,
        catchCallback: Failure,
        completeCallback: Completion,
        virtualKeys: List<VirtualKey?>?)
    {
        Timber.d("Got virtual keys")
        // Only a non-null empty list is reported as having no keys. Otherwise the first key whose
        // id equals bluetoothEventId is chosen.
        if (virtualKeys?.isEmpty() == true) {
            val event = Event.Failure(
                null,
                "No virtualkeys found",
                HardwareError.CONTINENTAL_ACCM_NO_VIRTUAL_KEYS_ERROR,
                bluetoothEventId,
                rentalId,
                null,
                catchCallback
            )
            event.handleActionResult(analyticsHandler)
            return
        }
        // Example: with keys whose ids are "k1" and "k2" and bluetoothEventId "k2", the second key
        // is found; null entries never match, because vk?.id is then null.
        val foundKey = virtualKeys!!.find { vk ->
            vk?.id == bluetoothEventId
        }
        val resultingKey = if (foundKey != null) {
            Timber.d("Found a matching virtual key")
            // User authentication is switched off on the found key before the select request is
            // built from it.
            foundKey.setEnableUserAuthenticated(false)
            SelectVirtualKeyRequest.fromVirtualKey(foundKey)
        } else null

        // When no id matched, a null request is passed on, and selectVirtualKey reports the "not
        // found" failure.
        selectVirtualKey(resultingKey, bluetoothEventId, rentalId, catchCallback, completeCallback)
    }

    @JvmStatic
    fun onConnectResult(
        completeCallback: Completion,
        bluetoothEventId: String,
        rentalId: String,
        catchCallback: Failure,
        connectResult: ConnectionResult
    ) {
        // Success carries no analytics event, only the completion. Failure passes no exception,
        // because the unsuccessful result itself is the error state.
        if (connectResult.isSuccessful) {
            val event = Event.Action("Connected to device", null, completeCallback)
            event.handleActionResult(analyticsHandler)
        } else {
            val errorEvent = Event.Failure(
                null,
                "Error on connect",
                HardwareError.CONTINENTAL_ACCM_CONNECTED_TO_CAR_ERROR,
                bluetoothEventId,
                rentalId,
                null,
                catchCallback
            )
            errorEvent.handleActionResult(analyticsHandler)
        }
    }

    @JvmStatic
    fun onVirtualKeySelected(
        bluetoothEventId: String, rentalId: String,
        completeCallback: Completion,
        catchCallback: Failure,
        virtualKey: VirtualKey?
    ) {
        // result holds what handleActionResult returns for the success event. When virtualKey is
        // null, result stays null and the failure below is reported instead.
        val result = if (virtualKey != null) {
            val event = Event.Action(
                "Virtual key selected",
                BleAnalyticsEvent.EnableKeyEvent(bluetoothEventId, rentalId),
                completeCallback
            )
            event.handleActionResult(analyticsHandler)
        } else null

        if (result == null) {
            val errorEvent = Event.Failure(
                null,
                "Selected virtual key not found",
                HardwareError.CONTINENTAL_ACCM_VIRTUAL_KEY_SELECT_ERROR,
                bluetoothEventId,
                rentalId,
                null,
                catchCallback
            )
            errorEvent.handleActionResult(analyticsHandler)
        }
    }

    @JvmStatic
    fun onVirtualKeySelectError(
        completeCallback: Completion,
        catchCallback: Failure,
        virtualKey: VirtualKey?,
        e: Throwable?
    ) {
        // A non-null key counts as success even on this error path. With no key, the failure
        // carries e but no hardware error code or ids.
        if (virtualKey != null) {
            val event = Event.Action("Virtual key is selected", null, completeCallback)
            event.handleActionResult(analyticsHandler)
        } else {
            val errorEvent = Event.Failure(
                e,
                "No virtual key selected",
                null,
                null,
                null,
                null,
                catchCallback
            )
            errorEvent.handleActionResult(analyticsHandler)
        }
    }

    fun unlockCar(
        timestamp: Long,
        bluetoothEventId: String,
        rentalId: String,
        completeCallback: Completion,
        catchCallback: Failure
    ) {
        // The start event is reported with no callbacks before the command is sent. The command
        // both unlocks and disables the immobilizer, and its single result or error goes to
        // onUnlockResult.
        val event = Event.Action("Unlock Start", BleAnalyticsEvent.UnlockStartEvent(timestamp, bluetoothEventId, rentalId))
        event.handleActionResult(analyticsHandler)
        (KAAS.shared.sendCommand(Command.UNLOCK_AND_DISABLE_IMMOBILIZER).reactivex() as Single<CommandResult>)
            .subscribe { result, e ->
                onUnlockResult(timestamp, bluetoothEventId, rentalId, completeCallback, catchCallback,
                    result, e)
            }
    }

    fun onUnlockResult(
        timestamp: Long,
        bluetoothEventId: String,
        rentalId: String,
        completeCallback: Completion,
        catchCallback: Failure,
        response: CommandResult?,
        e: Throwable?
    ) {
        // A null response, which happens when the command errored, fails just like an unsuccessful
        // one. The failure keeps the timestamp, and response?.description is appended to the
        // message text.
        if (response?.isSuccessful == true) {
            val event = Event.Action("Unlock success", BleAnalyticsEvent.UnlockEvent(timestamp, bluetoothEventId, rentalId), completeCallback)
            event.handleActionResult(analyticsHandler)
        } else {
            val errorEvent = Event.Failure(
                e,
                "Unlock failure${response?.description}",
                HardwareError.CONTINENTAL_ACCM_UNLOCK_CAR_ERROR,
                bluetoothEventId,
                rentalId,
                timestamp,
                catchCallback
            )
            errorEvent.handleActionResult(analyticsHandler)
        }
    }

    fun lockCar(
        timestamp: Long,
        bluetoothEventId: String,
        rentalId: String,
        completeCallback: Completion,
        catchCallback: Failure
    ) {
        // As in unlockCar, the start event goes first. Here the command result passes through
        // CommandResultMapper, so onLockResult receives the mapper's output rather than the raw
        // command result.
        val event = Event.Action("Lock Start", BleAnalyticsEvent.LockStartEvent(timestamp, bluetoothEventId, rentalId))
        event.handleActionResult(analyticsHandler)
        (KAAS.shared.sendCommand(Command.LOCK).reactivex() as Single<CommandResult>)
            .flatMap(CommandResultMapper())
            .subscribe { result, e ->
                onLockResult(timestamp, bluetoothEventId, rentalId, completeCallback, catchCallback,
                    result, e)
            }
    }

    fun onLockResult(
        timestamp: Long,
        bluetoothEventId: String,
        rentalId: String,
        completeCallback: Completion,
        catchCallback: Failure,
        response: CommandResult?,
        e: Throwable?
    ) {
        // Mirrors onUnlockResult: success sends the lock event with completeCallback, and anything
        // else fails with the lock error code and the timestamp.
        if (response?.isSuccessful == true) {
            val event = Event.Action("Lock success", BleAnalyticsEvent.LockEvent(timestamp, bluetoothEventId, rentalId), completeCallback)
            event.handleActionResult(analyticsHandler)
        } else {
            val errorEvent = Event.Failure(
                e,
                "Lock failure${response?.description}",
                HardwareError.CONTINENTAL_ACCM_LOCK_CAR_ERROR,
                bluetoothEventId,
                rentalId,
                timestamp,
                catchCallback
            )
            errorEvent.handleActionResult(analyticsHandler)
        }
    }

    fun enableKey(
        timestamp: Long,
        bluetoothEventId: String,
        rentalId: String,
        completeCallback: Completion,
        catchCallback: Failure,
        lock: Boolean
    ) {
        // Without a selected key, the key is enabled first and the command sent afterwards
        val actionOnError = EnableKeyAction(
            timestamp,
            bluetoothEventId,
            rentalId,
            completeCallback,
            catchCallback,
            lock
        )
        // Used when fetching the selected key succeeds. EnableKeyAction runs when that fetch
        // errors, enabling the key and then running LockOrUnlockAction with the same lock flag.
        val actionOnComplete = DeferredAction(
            timestamp,
            bluetoothEventId,
            rentalId,
            completeCallback,
            catchCallback,
            lock
        )
        fetchSelectedVirtualKey(actionOnComplete, actionOnError)
    }

    fun checkConnection(bluetoothEventId: String, rentalId: String, completeCallback: Completion, catchCallback: Failure) {
        // A connected car is disconnected first, while an unconnected one goes straight to
        // DisconnectHandler with true. The work is subscribed on io, and an error in either step
        // becomes a failure with no hardware error code.
        val sessionResponse = KAAS.shared.isConnected().reactivex() as Single<Boolean>
         sessionResponse
         .flatMap { disconnectIfConnected(it) }
         .subscribeOn(Schedulers.io())
         .subscribe(DisconnectHandler(bluetoothEventId, rentalId, completeCallback, catchCallback)) { e ->
             Event.Failure(e, "Error disconnecting from car", null, bluetoothEventId, rentalId, null, catchCallback).handleActionResult(analyticsHandler)
         }
    }
}
