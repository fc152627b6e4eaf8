package app.bluetooth.callbacks

import android.content.Context
import app.analytics3.BleAnalyticsEvent
import app.core.createSessionRequestToken
import app.core.handleActionResult
import app.device.EventSender
import app.errors.ErrorCode
import app.events2.Event
import app.handlers.ErrorHandler2
import app.hardware.provider.ErrorCallback
import app.hardware.provider.SuccessCallback
import timber.log.Timber
import app.network.toRequestPayload
import app.session.DeviceTokenConsumer
import app.states.State2
import app.storage.AuthPreferences
import transport.CallbackAdapter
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
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Single shared state for the whole app. init must run before any method that reads apiService,
 * authUtils or analyticsHandler, or the lateinit access throws.
 */
object KaasController {
    lateinit var apiService: ContinentalACCMApiService
    lateinit var authUtils: AuthPreferences
    /**
     * Set only by observeConnectionState and never cleared here, so it stays non-null after the
     * first call.
     */
    private var connectionStateSubscription: jc.a_2? = null
    lateinit var analyticsHandler: EventSender

    fun init(
        context: Context,
        apiService: ContinentalACCMApiService,
        authUtils: AuthPreferences,
        analyticsHandler: EventSender,
        isTestEnvironment: Boolean
    ) {
        // The fields are assigned before KAAS init so they are set even if the SDK init throws.
        this.apiService = apiService
        this.authUtils = authUtils
        this.analyticsHandler = analyticsHandler
        // The context is cast to android.app.Application, so passing an Activity or other
        // non-Application context throws ClassCastException.
        val config =
            KAAS.Config(
                (
                        (                context
                                ) as android.app.Application
                        ))
                .allowDebugMode()
                .setLogger(DebugTree())
        // Simulator runs are enabled only for test environments.
        if (isTestEnvironment) config.allowRunOnSimulator()
        KAAS.shared.init(config)
        // Reported only after KAAS.shared.init returns, so a throwing init sends no event.
        val event = Event.Action("Initialization complete")
        event.handleActionResult(analyticsHandler)
    }

    fun sendEnableImmobilizer(): wb.s_2<CommandResult> {
        return KAAS.shared.sendCommand(Command.ENABLE_IMMOBILIZER).reactivex() as wb.s_2<CommandResult>
    }

    fun requestSessionToken(catchCallback: CodeListRestoreFunction, completeCallback: CodeStateListInitializer) {
        val sessionRequestResponse =
                KAAS.shared.createSessionRequestToken().reactivex() as wb.q_2<SessionRequest>
        sessionRequestResponse
                .c(SessionRequestMapper())
                .f(DeviceTokenConsumer(catchCallback, completeCallback))
    }

    fun authenticateSessionToken(token: SessionRequest): gc.d_2<*> {
        Timber.d("Got session request token")
        // Both tokens are sent with a "JWT " prefix, e.g. a token abc becomes "JWT abc".
        return apiService.authenticateDeviceToken(
            authUtils.baseEndpoint, "JWT " + authUtils.environmentToken,
            "JWT " + authUtils.authToken,
            toRequestPayload(createSessionRequestToken(token.token))
        )
            .i(pc.a_2.a())
            .e(AndroidSchedulers.mainThread())
    }

    fun openSession(
        sessionToken: String, catchCallback: NoOpErrorHandler, completeCallback: NoOpAction
    ) {
        // An already open session counts as success: completeCallback still fires through the
        // action event, and no new session is opened.
        if (KAAS.shared.isSessionOpened()) {
            val event = Event.Action("Session already open", BleAnalyticsEvent.OpenSessionEvent(), completeCallback)
            event.handleActionResult(analyticsHandler)
            return
        }
        val sessionResponse = KAAS.shared.openSession(SessionResponse.with(sessionToken)).reactivex() as wb.q_2<OpenSessionResult>
         // The open-session result is handled on the Android main thread.
         sessionResponse.e(AndroidSchedulers.mainThread())
         .f(OpenSessionConsumer(completeCallback, catchCallback))
    }

    fun observeConnectionState(callback: SessionEventHandler) {
        // Subscribes only once. Later calls return without subscribing, so only the first callback
        // ever receives state changes.
        if (connectionStateSubscription != null) return
        val connectionStateChanged = KAAS.shared.connectionStateChanged().reactivex() as wb.f_2<BleConnectionState>
        connectionStateSubscription = connectionStateChanged.b(ConnectionStateConsumer(callback), ErrorHandler2(3)) as jc.a_2
    }

    fun onSessionCreated(
        completeCallback: NoOpAction,
        catchCallback: NoOpErrorHandler,
        response: OpenSessionResult,
        e: Throwable?,
    ) {
        if (response.isSuccessful) {
            val event = Event.Action("Session created", BleAnalyticsEvent.OpenSessionEvent(), completeCallback)
            event.handleActionResult(analyticsHandler)
        } else {
            // The throwable from the SDK is forwarded so the failure event can report the cause.
            val errorEvent = Event.Failure(e, "Error creating session", ErrorCode.CONTINENTAL_ACCM_SESSION_CREATION_ERROR, null, null, null, catchCallback)
            errorEvent.handleActionResult(analyticsHandler)
        }
    }

    fun fetchSelectedVirtualKey(
        completeCallback: DeferredAction, catchCallback: EnableKeyAction) {
        val response = KAAS.shared.getSelectedVirtualKey().reactivex() as wb.q_2<VirtualKey>
        response.f(KeyErrorConsumer(completeCallback, catchCallback))
    }

    fun enableVirtualKey(
        bluetoothEventId: String,
        rentalId: String,
        completeCallback: NoOpAction,
        catchCallback: NoOpErrorHandler
    ) {
        Timber.d("Enable key = %s", bluetoothEventId)
        (KAAS.shared.getVirtualKeys().reactivex() as wb.f_2<List<VirtualKey?>>)
            .b(
                ListResultConsumer(bluetoothEventId, rentalId, completeCallback, catchCallback),
                VirtualKeyErrorHandler(bluetoothEventId, rentalId, catchCallback)
            )
    }

    fun selectVirtualKey(
        virtualKey: SelectVirtualKeyRequest?,
        bluetoothEventId: String,
        rentalId: String,
        catchCallback: NoOpErrorHandler,
        completeCallback: NoOpAction
    ) {
        Timber.d("Selecting virtual key")
        val disposable = virtualKey
            ?.let {
                (KAAS.shared.selectVirtualKey(it).reactivex() as wb.q_2<VirtualKey>)
                    .f(ProjectKeyErrorConsumer(bluetoothEventId, rentalId, completeCallback, catchCallback))
            }
        // disposable is null only when virtualKey was null, because the let block never ran. That
        // case is reported as a select error.
        if (disposable == null) {
            val event = Event.Failure(
                null,
                "Selected virtual key not found",
                ErrorCode.CONTINENTAL_ACCM_VIRTUAL_KEY_SELECT_ERROR,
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
        completeCallback: NoOpAction,
        catchCallback: NoOpErrorHandler
    ) {
        val connectResult = KAAS.shared.connect().reactivex() as wb.f_2<ConnectionResult>
         connectResult.b(ConnectionResultConsumer(bluetoothEventId, rentalId, completeCallback, catchCallback), androidx.lifecycle.viewmodel.compose.a_2(bluetoothEventId, rentalId, catchCallback))
    }

    fun disconnectIfConnected(connected: Boolean): wb.q_2<Boolean> {
        // When not connected, this emits true at once and never calls disconnect.
        return if (connected) KAAS.shared.disconnect().reactivex() as wb.q_2<Boolean> else wb.q_2.d(true)
    }

    fun disableDevice(): wb.q_2<*> {
         return apiService.disableDeviceToken(
         authUtils.baseEndpoint, "JWT " + authUtils.environmentToken,
         "JWT " + authUtils.authToken)
         .subscribeOn(pc.a_2.a())
         .observeOn(AndroidSchedulers.mainThread()).singleOrError()
    }

    fun closeSession(completeCallback: SuccessCallback, catchCallback: ErrorCallback) {
        val sessionResponse = KAAS.shared.closeSession().reactivex() as wb.q_2<*>
         sessionResponse
         .c(androidx.compose.ui.graphics.colorspace.d_2(9))
         .g(androidx.compose.ui.graphics.colorspace.g_2(completeCallback), androidx.compose.ui.graphics.colorspace.h(catchCallback))
    }

    fun notifyConnectionState(callback: SessionEventHandler, state: BleConnectionState) {
        // CONNECTED maps to Idle and CONNECTING maps to Loading. Every other state, including
        // disconnected ones, maps to Done.
        val status = when (state) {
            BleConnectionState.CONNECTED -> {
                State2.Idle
            }
            BleConnectionState.CONNECTING -> {
                State2.Loading
            }
            else -> {
                State2.Done
            }
        }
        callback(status)
    }

    fun onVirtualKeysLoaded(
        bluetoothEventId: String, rentalId: String,
        catchCallback: NoOpErrorHandler,
        completeCallback: NoOpAction,
        virtualKeys: List<VirtualKey?>?)
    {
        Timber.d("Got virtual keys")
        // Only an empty list takes this branch.
        if (virtualKeys?.isEmpty() == true) {
            val event = Event.Failure(
                null,
                "No virtualkeys found",
                ErrorCode.CONTINENTAL_ACCM_NO_VIRTUAL_KEYS_ERROR,
                bluetoothEventId,
                rentalId,
                null,
                catchCallback
            )
            event.handleActionResult(analyticsHandler)
            return
        }
        // Takes the first key whose id equals bluetoothEventId. Null entries never match, because
        // their id is null.
        val foundKey = virtualKeys!!.find { vk ->
            vk?.id == bluetoothEventId
        }
        val resultingKey = if (foundKey != null) {
            Timber.d("Found a matching virtual key")
            // Turns user authentication off on the matched key before the select request is built
            // from it.
            foundKey.setEnableUserAuthenticated(false)
            SelectVirtualKeyRequest.fromVirtualKey(foundKey)
        } else null

        // With no match, resultingKey is null, and selectVirtualKey reports "Selected virtual key
        // not found".
        selectVirtualKey(resultingKey, bluetoothEventId, rentalId, catchCallback, completeCallback)
    }

    fun onConnected(
        completeCallback: NoOpAction,
        bluetoothEventId: String,
        rentalId: String,
        catchCallback: NoOpErrorHandler,
        connectResult: ConnectionResult
    ) {
        if (connectResult.isSuccessful) {
            // Success sends no analytics payload, only the completion.
            val event = Event.Action("Connected to device", null, completeCallback)
            event.handleActionResult(analyticsHandler)
        } else {
            // The failure carries no throwable, only the ids and error code.
            val errorEvent = Event.Failure(
                null,
                "Error on connect",
                ErrorCode.CONTINENTAL_ACCM_CONNECTED_TO_CAR_ERROR,
                bluetoothEventId,
                rentalId,
                null,
                catchCallback
            )
            errorEvent.handleActionResult(analyticsHandler)
        }
    }

    fun onVirtualKeySelected(
        bluetoothEventId: String, rentalId: String,
        completeCallback: NoOpAction,
        catchCallback: NoOpErrorHandler,
        virtualKey: VirtualKey?
    ) {
        // result is null whenever virtualKey is null, and a null result triggers the failure
        // below.
        val result = if (virtualKey != null) {
            val event = Event.Action(
                "Virtual key selected",
                BleAnalyticsEvent.VirtualKeySelectedEvent(bluetoothEventId, rentalId),
                completeCallback
            )
            event.handleActionResult(analyticsHandler)
        } else null

        if (result == null) {
            val errorEvent = Event.Failure(
                null,
                "Selected virtual key not found",
                ErrorCode.CONTINENTAL_ACCM_VIRTUAL_KEY_SELECT_ERROR,
                bluetoothEventId,
                rentalId,
                null,
                catchCallback
            )
            errorEvent.handleActionResult(analyticsHandler)
        }
    }

    fun onVirtualKeySelectError(
        completeCallback: NoOpAction,
        catchCallback: NoOpErrorHandler,
        virtualKey: VirtualKey?,
        e: Throwable?
    ) {
        // A non-null key counts as success. The failure path carries no error code, event id or
        // rental id.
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
        completeCallback: NoOpAction,
        catchCallback: NoOpErrorHandler
    ) {
        // The start event uses the same timestamp as the result event, so the two can be paired.
        val event = Event.Action("Unlock Start", BleAnalyticsEvent.UnlockStartEvent(timestamp, bluetoothEventId, rentalId))
        event.handleActionResult(analyticsHandler)
        (KAAS.shared.sendCommand(Command.UNLOCK_AND_DISABLE_IMMOBILIZER).reactivex() as wb.q_2<CommandResult>)
            .f{ result, e ->
                onUnlockResult(timestamp, bluetoothEventId, rentalId, completeCallback, catchCallback,
                    result, e)
            }
    }

    fun onUnlockResult(
        timestamp: Long,
        bluetoothEventId: String,
        rentalId: String,
        completeCallback: NoOpAction,
        catchCallback: NoOpErrorHandler,
        response: CommandResult?,
        e: Throwable?
    ) {
        // A null response counts as a failure, even when e is also null.
        if (response?.isSuccessful == true) {
            val event = Event.Action("Unlock success", BleAnalyticsEvent.UnlockEvent(timestamp, bluetoothEventId, rentalId), completeCallback)
            event.handleActionResult(analyticsHandler)
        } else {
            val errorEvent = Event.Failure(
                e,
                "Unlock failure${response?.description}",
                ErrorCode.CONTINENTAL_ACCM_UNLOCK_CAR_ERROR,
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
        completeCallback: NoOpAction,
        catchCallback: NoOpErrorHandler
    ) {
        val event = Event.Action("Lock Start", BleAnalyticsEvent.LockStartEvent(timestamp, bluetoothEventId, rentalId))
        event.handleActionResult(analyticsHandler)
        (KAAS.shared.sendCommand(Command.LOCK).reactivex() as wb.q_2<CommandResult>)
            .c(CommandResultMapper())
            .f{ result, e ->
                onLockResult(timestamp, bluetoothEventId, rentalId, completeCallback, catchCallback,
                    result, e)
            }
    }

    fun onLockResult(
        timestamp: Long,
        bluetoothEventId: String,
        rentalId: String,
        completeCallback: NoOpAction,
        catchCallback: NoOpErrorHandler,
        response: CommandResult?,
        e: Throwable?
    ) {
        if (response?.isSuccessful == true) {
            val event = Event.Action("Lock success", BleAnalyticsEvent.LockEvent(timestamp, bluetoothEventId, rentalId), completeCallback)
            event.handleActionResult(analyticsHandler)
        } else {
            val errorEvent = Event.Failure(
                e,
                "Lock failure${response?.description}",
                ErrorCode.CONTINENTAL_ACCM_LOCK_CAR_ERROR,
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
        completeCallback: NoOpAction,
        catchCallback: NoOpErrorHandler,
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
        // DeferredAction is the completion path and EnableKeyAction is the error path. A failed
        // fetch of the selected key falls back to enabling the key by id before sending the
        // command.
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

    fun checkConnection(bluetoothEventId: String, rentalId: String, completeCallback: NoOpAction, catchCallback: NoOpErrorHandler) {
        val sessionResponse = KAAS.shared.isConnected().reactivex() as wb.q_2<Boolean>
         sessionResponse
         .c(androidx.compose.foundation.gestures.snapping.a_2(7))
         .i(pc.a_2.a())
         .g(DisconnectHandler(bluetoothEventId, rentalId, completeCallback, catchCallback), CallbackAdapter(bluetoothEventId, rentalId, catchCallback))
    }
}
