/*
 * Turns a callback-based car-sharing SDK into suspend functions and flows for the app. A single
 * SDK instance is created lazily under a mutex on the main dispatcher, and every operation first
 * obtains it through lordedex() or carSharing(). Each call then suspends through errorHandling or
 * cancellableErrorHandling, which hand a shared AtomicBoolean and the continuation to the callback
 * objects passed to the SDK. SDK errors can be turned into a ServiceFailure with a readable
 * message by resumeWithUserError. Location tracking is started lazily before the calls that need
 * it, and vehicle types are cached after each fetch.
 */
package lordedex

import app.device.BleAnalyticsReporter
import app.hardware.provider.HardwareProvidersManagerImpl
import location4.LocationTaskListener
import android.app.Application
import androidx.compose.ui.text.intl.Locale
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.lordedex.api.GlobalConfig
import com.lordedex.api.analytics.Analytics
import com.lordedex.api.impl.cache.condition.VehicleConditionDetails
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.requests.VehicleConditionReport
import com.lordedex.api.impl.requests.VehicleConditionRequest
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.ScheduledRentalDateTimeDetails
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleType
import com.lordedex.api.impl.responses.addon.AddOn
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.PaginatedObservable
import com.lordedex.api.interfaces.Request
import com.lordedex.api.interfaces.Lordedex
import app.errors.LordedexInitFailure
import app.errors.ServiceFailure
import se.q8.mobileapp.R
import time.UiText
import timber.log.Timber
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The objectMapper is used only to parse SDK error bodies, while application is the context handed
 * to SDK creation and to the calls that take one.
 */
class LordedexWrapper(
    private val config: GlobalConfig,
    internal val application: Application,
    private val objectMapper: ObjectMapper,
) {

    /**
     * Written only inside the mutex in lordedex(), and only after creation succeeded.
     */
    private var lordedex: Lordedex? = null
    /**
     * Creation is a suspend call held under this lock, so concurrent first callers wait for one
     * creation instead of each starting their own.
     */
    private val mutex = Mutex()
    /**
     * Set to true only after startLocation ran without throwing. A missing permission or a failure
     * leaves it false, so the next location-needing call tries again.
     */
    private var locationStarted = false
    /**
     * Null until getVehicleType fetches the list. Every fetch replaces it, and it is only read
     * when a caller asks for the cache.
     */
    private var vehicleTypes: List<VehicleType>? = null

    /**
     * Reads the wall-clock time in the given zone and converts it to an instant. For example,
     * 10:00 in a zone at UTC+2 becomes 08:00 UTC. Times in a daylight-saving gap are shifted
     * forward by java.time.
     */
    private fun LocalDateTime.toDate(id: ZoneId): Date =
        Date.from(atZone(id).toInstant())

    /**
     * Builds a user-facing message from an SDK Error and resumes the given continuation with a
     * ServiceFailure carrying that message and the original error. Parsing falls through several
     * JSON shapes, and the raw message is used last.
     */
    internal fun resumeWithUserError(continuation: Continuation<*>, error: Error) {
        val errorMessage = error.message
        // A null message becomes an empty string. That string fails every parse below, so the
        // result falls back to the code-only resource.
        val extractedError: String = errorMessage?.extractErrorJsonMessage() ?: ""
        val readable: String? =
            try {
                // First shape is field to list of messages. For example, {"email":["is
                // invalid","is taken"],"name":["is taken"]} is flattened and de-duplicated to "is
                // invalid; is taken".
                objectMapper.readValue(extractedError, object : TypeReference<Map<String, List<String>>>() {})
                    .values.flatten().distinct().joinToString("; ")
            } catch (ignored: Throwable) {
                try {
                    // Second shape is field to single string. Because extractErrorJsonMessage
                    // quoted bare numbers, {"status":400,"detail":"Bad"} reads as "400; Bad". Any
                    // nested object or array makes this fail too.
                    objectMapper.readValue(extractedError, object : TypeReference<Map<String, String>>() {})
                        .values.distinct().joinToString("; ")
                } catch (ignoredAgain: Throwable) {
                    null
                }
            }
        // Used only when neither map shape parsed. It looks for a textual user_message, then
        // error_message, and otherwise falls back to the unmodified error.message.
        val action: String? =
            readable ?: try {
                val jsonRoot: JsonNode = objectMapper.readTree(extractedError)
                // textValue() yields null for non-text nodes, so a numeric user_message is skipped
                // in favour of error_message.
                val userMessage = jsonRoot.get("user_message")?.textValue()
                userMessage ?: jsonRoot.get("error_message")?.textValue()
            } catch (ignored: Throwable) {
                null
            }
                ?: error.message
        val code = "${error.errorCode}"
        // A null or blank action falls back to a string resource showing only the code. Otherwise
        // the code is appended, e.g. "Card declined (402)".
        val message =
            if (action == null || action.isBlank()) UiText.Dynamic(R.string.error_code, code)
            else UiText.Plain("$action ($code)")

        val mobilityException = ServiceFailure(message, error)
        Timber.i("Mobility exception user message: %s", mobilityException.code)
        // Resumes directly with the exception; this method does not look at any resumed flag.
        continuation.resumeWithException(mobilityException)
    }

    // Quotes numeric, boolean and null JSON values so that they can be read as strings
    private fun String.extractErrorJsonMessage(): String =
        replace(Regex("\"(\\w+)\":((?:\\d+(?:\\.\\d+)?)|true|false|null)"), "\"$1\":\"$2\"")

    // Suspends until a callback resumes the continuation; a failure while starting the call is logged and resumed with
    private suspend inline fun <T> errorHandling(
        errorMessage: String,
        crossinline block: (resumed: AtomicBoolean, continuation: Continuation<T>) -> Unit,
    ): T {
        // One flag per call is shared by the block's callbacks and the catch below.
        // getAndSet(true) lets only the first resumer through, so a later error or completion is
        // logged instead of resuming twice.
        val resumed = AtomicBoolean(false)
        // suspendCoroutine is not cancellable, so cancelling the caller does not end this wait;
        // only a callback or a throw from block resumes it.
        return suspendCoroutine { continuation ->
            try {
                // block runs synchronously inside the suspension. If it throws after a callback
                // already claimed the flag, the exception is only logged.
                block(resumed, continuation)
            } catch (throwable: Throwable) {
                Timber.e(throwable, errorMessage)
                if (!resumed.getAndSet(true)) {
                    continuation.resumeWithException(throwable)
                } else {
                    Timber.e(
                        throwable,
                        "%s: Continuation already resumed! Attempted to resume with exception!",
                        errorMessage
                    )
                }
            }
        }
    }

    // Like errorHandling, but cancels the returned request when the coroutine is cancelled
    private suspend inline fun <T> cancellableErrorHandling(
        errorMessage: String,
        crossinline block: (resumed: AtomicBoolean, continuation: CancellableContinuation<T>) -> Request,
    ): T {
        // Unlike errorHandling, the catch below does not consult this flag; it is only handed to
        // the block's callbacks.
        val resumed = AtomicBoolean(false)
        return suspendCancellableCoroutine { continuation ->
            try {
                // The block must return the SDK's request handle; it starts the call and registers
                // the callbacks before returning.
                val requestHandle = block(resumed, continuation)
                // Registered after the request is started. If the coroutine is already cancelled,
                // kotlinx runs the handler at once.
                continuation.invokeOnCancellation(CancelRequestOnCancel(requestHandle))
            } catch (throwable: Throwable) {
                Timber.e(throwable, errorMessage)
                // A throw while starting the request resumes the caller with that exception, and
                // no cancellation handler is registered.
                continuation.resumeWithException(throwable)
            }
        }
    }

    /**
     * Callers suspend here while creation is in progress. Since the field is set only when
     * safeInitLordedex returns, a failed creation leaves it null and the next call attempts
     * creation again.
     */
    private suspend fun lordedex(): Lordedex {
        mutex.withLock {
            return lordedex ?: safeInitLordedex().also { lordedex = it }
        }
    }

    /**
     * Runs SDK creation on the main dispatcher. The only exception it converts is
     * NoClassDefFoundError; anything resumed through the failure callback propagates unchanged.
     */
    private suspend fun safeInitLordedex(): Lordedex {
        return try {
            withContext(Dispatchers.Main) {
                // Suspends until one of the two callback objects given to Lordedex.create resumes
                // it. Analytics and the factory hand-off are set up on every attempt, before
                // Lordedex.create is called.
                val lordedex = suspendCoroutine<Lordedex> { continuation ->
                    Analytics.create(application)
                    // The library's hardware manager builds the app's providers manager through this hand-off.
                    BleAnalyticsReporter.create = { HardwareProvidersManagerImpl(it, LocationTaskListener()) }
                    Lordedex.create(
                        application = application,
                        config = config,
                        catch = CreateFailureCallback(continuation),
                        complete = CreateSuccessCallback(continuation)
                    )
                }
                // Removes the logging trees planted by the Lordedex SDK
                Timber.forest()
                    .filter { it.javaClass.name.startsWith("com.lordedex") }
                    .forEach { tree ->
                        Timber.uproot(tree)
                        Timber.w("Did uproot tree: ${tree.javaClass.name}")
                    }
                // The created instance is returned only after the SDK's trees have been uprooted,
                // so later app logging does not go through them.
                lordedex
            }
        } catch (exception: NoClassDefFoundError) {
            Timber.e(exception, "Failed to init Lordedex")
            // Wraps the class-loading error so callers receive the app's LordedexInitFailure type
            // rather than a raw Error.
            throw LordedexInitFailure(LordedexInitException(exception))
        }
    }


    // region ### SESSION ###

    suspend fun isLoggedIn(): Boolean {
        // A direct SDK call with no callback; it only waits for the instance to exist.
        return lordedex().isCustomerLoggedIn()
    }

    suspend fun getCustomer(): Customer? {
        return lordedex().getCustomer()
    }

    /**
     * Location is started before the instance is fetched for login, if permission allows. The id
     * token is passed as the access token with an empty refresh token and a fixed provider string.
     */
    suspend fun logIn(idToken: String) {
        startLocationIfNotStarted()
        val lordedex = lordedex()
        // The error handler and the completion callback both receive the same flag and
        // continuation, so errorHandling's catch can tell whether one of them already resumed.
        errorHandling<Unit>("Failed to log in to Lordedex with token!") { resumed, continuation ->
            lordedex.oauthLogin(
                context = application,
                accessToken = idToken,
                refreshToken = "",
                provider = "ocean",
                onError = ContinuationErrorHandler(
                    "Failed to log in to Lordedex with token!",
                    resumed,
                    this,
                    continuation
                ),
                complete = ResumeUnitOnce(resumed, continuation, "Failed to log in to Lordedex with token!")
            )
        }
    }

    /**
     * Uses the non-cancellable wait, so the caller stays suspended until the SDK reports
     * completion or error.
     */
    suspend fun logOut() {
        val lordedex = lordedex()
        errorHandling<Unit>("Failed to log out!") { resumed, continuation ->
            lordedex.logout(
                context = application,
                onError = ContinuationErrorHandler("Failed to log out!", resumed, this, continuation),
                complete = ResumeUnitOnce(resumed, continuation, "Failed to log out!")
            )
        }
    }

    /**
     * The SDK instance is resolved once, up front. callbackFlow is cold, so the continuation block
     * runs again for each collector.
     */
    suspend fun observeCustomer(): Flow<Customer?> {
        val lordedex = lordedex()
        return callbackFlow(ObserveCustomerContinuation(lordedex))
    }

    // endregion

    // region ### PRICE & VEHICLES ###

    suspend fun getAvailableCars(
        token: String,
        startTime: LocalDateTime,
        endTime: LocalDateTime,
        timeZone: ZoneId,
    ): VehicleTypesWithEstimates {
        // Resolving carSharing first ensures the SDK instance exists before getInstance is used.
        val carSharing = carSharing()

        // Get vehicle types
        val stations = cancellableErrorHandling<List<Station>>(
            "Failed to get available vehicle types!"
        ) { resumed, continuation ->
            carSharing.getStations(
                "0",
                "0",
                token,
                null,
                startTime.toDate(timeZone),
                endTime.toDate(timeZone),
                onError = CancellableContinuationErrorHandler(
                    "Failed to get available vehicle types!",
                    resumed,
                    this,
                    continuation
                ),
                complete = CancellableContinuationResumer(
                    resumed,
                    continuation,
                    "Failed to get available vehicle types!"
                )
            )
        }
        // Only the first returned station is used. An empty list yields the empty result and an
        // error log instead of an exception.
        val station =
            stations.firstOrNull() ?: return VehicleTypesWithEstimates.empty.also {
                Timber.e("getStations() for getAvailableCars returned empty list!")
            }
        // A null vehicle list is treated as empty, so both cases return the empty result before
        // any pricing request.
        val vehicles = station.availableVehicleTypes ?: emptyList()
        if (vehicles.isEmpty()) return VehicleTypesWithEstimates.empty

        // Fetch pricing
        try {
            // coroutineScope waits for every coroutine the pricing lambda starts, and a failure in
            // any of them propagates here.
            val estimates = coroutineScope(
                PricingEstimatesLambda(
                    wrapper = this,
                    vehicleTypes = vehicles,
                    station = station,
                    startTime = startTime,
                    zoneId = timeZone,
                    endTime = endTime,
                )
            )
            return VehicleTypesWithEstimates(
                types = vehicles,
                estimates = estimates
            )
        } catch (@Suppress("TooGenericExceptionCaught") throwable: Throwable) {
            Timber.e(
                throwable,
                "Failed to get available vehicle types - failed to fetch estimates!"
            )
            throw throwable
        }
    }

    /**
     * Cancellable: cancelling the caller cancels the returned SDK request through
     * CancelRequestOnCancel.
     */
    suspend fun getAvailableRentalAddons(
        token: String,
        pickupStationId: String,
        vehicleTypeId: String,
        startTime: LocalDateTime,
        endTime: LocalDateTime,
        timeZone: ZoneId,
    ): List<AddOn> {
        val carSharing = carSharing()
        return cancellableErrorHandling("Failed to fetch addons!") { resumed, continuation ->
            carSharing.getAvailableAddOns(
                pickupStationId,
                vehicleTypeId,
                startTime.toDate(timeZone),
                endTime.toDate(timeZone),
                token,
                CancellableContinuationErrorHandler("Failed to fetch addons!", resumed, this, continuation),
                CancellableContinuationResumer(resumed, continuation, "Failed to fetch addons!")
            )
        }
    }

    // endregion

    // region ### PAYMENT ###

    suspend fun addPaymentCard(application: Application, token: String): CreditCard {
        val lordedex = lordedex()
        return cancellableErrorHandling("Failed to add payment card!") { resumed, continuation ->
            lordedex.addPaymentCard(
                application,
                token,
                true,
                CreditCard.CardTag.PERSONAL,
                CancellableContinuationErrorHandler("Failed to add payment card!", resumed, this, continuation),
                CancellableContinuationResumer(resumed, continuation, "Failed to add payment card!")
            )
        }
    }

    // endregion

    // region ### RENTALS === BOOKINGS ###

    suspend fun getUpcomingBookings(): List<TripActivity> {
        val lordedex = lordedex()
        // Shared between the error handler passed to the SDK and the resume paths below, so only
        // one of them can resume.
        val resumed = AtomicBoolean(false)
        return suspendCancellableCoroutine { continuation ->
            try {
                // 100, the two false flags and ListIgnorer are fixed arguments. The error handler
                // gets this same continuation and flag.
                val observable: PaginatedObservable<TripActivity>? = lordedex.getUpcomingTripActivities(
                    ContinuationErrorHandler("Failed to fetch upcoming bookings!", resumed, this, continuation),
                    100,
                    false,
                    false,
                    ListIgnorer,
                )
                // allSync() is read inside the suspend block, and a null observable becomes an
                // empty list.
                val bookings = observable?.allSync() ?: emptyList()
                // If the caller was cancelled meanwhile, the list is dropped without resuming.
                if (continuation.isActive) {
                    // If the error handler already claimed the flag, the list is only logged, so
                    // the coroutine is not resumed twice.
                    if (!resumed.getAndSet(true)) {
                        continuation.resume(bookings)
                    } else {
                        Timber.e(
                            "%s: Continuation already resumed! Attempted to resume with data: %s",
                            "Failed to fetch upcoming bookings!",
                            bookings
                        )
                    }
                }
            } catch (throwable: Throwable) {
                Timber.e(throwable, "Failed to fetch upcoming bookings!")
                // A throw while fetching resumes with that exception only if nothing else has
                // resumed yet; otherwise it is logged.
                if (!resumed.getAndSet(true)) {
                    continuation.resumeWithException(throwable)
                } else {
                    Timber.e(
                        throwable,
                        "%s: Continuation already resumed! Attempted to resume with exception!",
                        "Failed to fetch upcoming bookings!"
                    )
                }
            }
        }
    }

    /**
     * Mirrors getUpcomingBookings for past trips, with null in place of the first false flag.
     */
    suspend fun getPastBookings(): List<TripActivity> {
        val lordedex = lordedex()
        val resumed = AtomicBoolean(false)
        return suspendCancellableCoroutine { continuation ->
            try {
                val observable: PaginatedObservable<TripActivity>? = lordedex.getPastTripActivities(
                    ContinuationErrorHandler("Failed to fetch past bookings!", resumed, this, continuation),
                    100,
                    null,
                    false,
                    ListIgnorer
                )
                val bookings = observable?.allSync() ?: emptyList()
                if (continuation.isActive) {
                    if (!resumed.getAndSet(true)) {
                        continuation.resume(bookings)
                    } else {
                        Timber.e(
                            "%s: Continuation already resumed! Attempted to resume with data: %s",
                            "Failed to fetch past bookings!",
                            bookings
                        )
                    }
                }
            } catch (throwable: Throwable) {
                Timber.e(throwable, "Failed to fetch past bookings!")
                if (!resumed.getAndSet(true)) {
                    continuation.resumeWithException(throwable)
                } else {
                    Timber.e(
                        throwable,
                        "%s: Continuation already resumed! Attempted to resume with exception!",
                        "Failed to fetch past bookings!"
                    )
                }
            }
        }
    }

    /**
     * Location is started first because the rental observation may need it. The flow itself is
     * built per collector by the continuation block.
     */
    suspend fun observeRental(): Flow<Rental?> {
        startLocationIfNotStarted()
        val lordedex = lordedex()
        return callbackFlow(ObserveRentalContinuation(lordedex))
    }

    /**
     * The zone is sent as its id string, for example "UTC", and the reply comes from the SDK's
     * server call.
     */
    suspend fun getAvailableRentalTimeBlocks(
        scheduledRentalRequestId: Long,
        pickupStationId: String,
        timeZone: ZoneId,
    ): ScheduledRentalDateTimeDetails {
        val carSharing = carSharing()
        val errorMessage = "Failed to fetch rental time blocks for station $pickupStationId"
        return cancellableErrorHandling(errorMessage) { resumed, continuation ->
            carSharing.getScheduledRentalDateTimeDetails(
                scheduledRentalRequestId,
                pickupStationId,
                timeZone.id,
                onError = CancellableContinuationErrorHandler(errorMessage, resumed, this, continuation),
                complete = CancellableContinuationResumer(resumed, continuation, errorMessage)
            )
        }
    }

    /**
     * Returns a vehicle type by id, from the cache or from a fresh fetch.
     */
    suspend fun getVehicleType(vehicleTypeId: String, useCache: Boolean): VehicleType? {
        // Copied to a local so the null and empty checks smart-cast.
        val vehicleTypes = vehicleTypes
        // An empty cached list counts as no cache. For example, with useCache true and three
        // cached types, an unknown id returns null without fetching.
        return if (useCache && vehicleTypes != null && vehicleTypes.isNotEmpty()) {
            vehicleTypes.firstOrNull { it.vehicleTypeId == vehicleTypeId }
        } else {
            val carSharing = carSharing()
            val vehicleTypes = cancellableErrorHandling<List<VehicleType>>(
                "Failed to fetch vehicle types!"
            ) { resumed, continuation ->
                carSharing.getVehicleTypes(
                    onError = CancellableContinuationErrorHandler(
                        "Failed to fetch vehicle types!",
                        resumed,
                        this,
                        continuation
                    ),
                    complete = CancellableContinuationResumer(resumed, continuation, "Failed to fetch vehicle types!")
                )
            }
            // Every fetch overwrites the cache, even when useCache was false.
            this.vehicleTypes = vehicleTypes
            vehicleTypes.firstOrNull { it.vehicleTypeId == vehicleTypeId }
        }
    }

    /**
     * Builds a minimal TripActivity from the id alone and asks the SDK for its detail.
     */
    suspend fun getTripActivityDetail(scheduledRentalRequestId: Long): RentalDetail {
        val lordedex = lordedex()
        // The same id is passed as both the first argument and resourceId.
        val tripActivity = TripActivity(scheduledRentalRequestId, resourceId = scheduledRentalRequestId, isBusiness = null, addons = null)
        val errorMessage = "Failed to fetch scheduled rental for trip id=$scheduledRentalRequestId"
        return cancellableErrorHandling(errorMessage) { resumed, continuation ->
            lordedex.getTripActivityDetail(
                tripActivity,
                CancellableContinuationErrorHandler(errorMessage, resumed, this, continuation),
                CancellableContinuationResumer(resumed, continuation, errorMessage)
            )
        }
    }

    /**
     * Same minimal TripActivity as getTripActivityDetail, but asks the car-sharing interface for
     * the scheduled rental.
     */
    suspend fun getScheduledRental(scheduledRentalRequestId: Long): ScheduledRental {
        val carSharing = carSharing()
        // The same id is passed as both the first argument and resourceId.
        val tripActivity = TripActivity(scheduledRentalRequestId, resourceId = scheduledRentalRequestId, isBusiness = null, addons = null)
        val errorMessage = "Failed to fetch scheduled rental for trip id=$scheduledRentalRequestId"
        return cancellableErrorHandling(errorMessage) { resumed, continuation ->
            carSharing.getScheduledRental(
                tripActivity,
                CancellableContinuationErrorHandler(errorMessage, resumed, this, continuation),
                CancellableContinuationResumer(resumed, continuation, errorMessage)
            )
        }
    }

    /**
     * lordedex() is called for its initialization only, so getInstance is never reached before the
     * SDK exists.
     */
    internal suspend fun carSharing(): Carsharing {
        lordedex()
        return Carsharing.getInstance()
    }

    /**
     * Two requests in sequence: the rental is fetched first, then cancelled. A failed fetch throws
     * before any cancel is sent.
     */
    suspend fun cancelUpcomingTrip(scheduledRentalRequestId: Long) {
        val carSharing = carSharing()
        val rental = getScheduledRental(scheduledRentalRequestId)
        val errorMessage = "Failed to cancel scheduled rental for trip id=$scheduledRentalRequestId"
        // The cancel uses the non-cancellable wait, so once sent the caller waits for the SDK
        // callback.
        errorHandling<Unit>(errorMessage) { resumed, continuation ->
            carSharing.cancelScheduledRental(
                rental,
                ContinuationErrorHandler(errorMessage, resumed, this, continuation),
                ResumeUnitOnce(resumed, continuation, errorMessage)
            )
        }
    }

    suspend fun createScheduledRental(scheduledRentalRequest: ScheduledRentalRequest): ScheduledRental {
        val carSharing = carSharing()
        return cancellableErrorHandling("Failed to create scheduled rental!") { resumed, continuation ->
            carSharing.createScheduledRental(
                scheduledRentalRequest,
                CancellableContinuationErrorHandler("Failed to create scheduled rental!", resumed, this, continuation),
                CancellableContinuationResumer(resumed, continuation, "Failed to create scheduled rental!")
            )
        }
    }

    /**
     * Ends the active rental only when it matches the given id. Location is started first.
     */
    suspend fun endRental(scheduledRentalRequestId: Long) {
        startLocationIfNotStarted()
        val carSharing = carSharing()
        // requireRental throws IllegalStateException when there is no rental or its id differs,
        // before any SDK request.
        val rental = requireRental(scheduledRentalRequestId)
        val errorMessage = "Failed to end scheduled rental for scheduledRentalId=$scheduledRentalRequestId"
        errorHandling<Unit>(errorMessage) { resumed, continuation ->
            carSharing.endRental(
                rental,
                ContinuationErrorHandler(errorMessage, resumed, this, continuation),
                ResumeUnitOnce(resumed, continuation, errorMessage)
            )
        }
    }

    // endregion

    // region ### VEHICLES ###

    suspend fun requireVehicle(vehicleId: Long?): Vehicle {
        // Reads the vehicle of the current rental. Outside a rental, both this and the id check
        // throw IllegalStateException.
        val vehicle = lordedex().getRental()?.vehicle
        check(vehicle != null) {
            "No active rental or null vehicle!"
        }
        // A null vehicleId skips the match, so any active rental's vehicle is accepted.
        check(vehicleId == null || vehicle.id == vehicleId) {
            "Vehicle id mismatch! Expected $vehicleId but got ${vehicle.id}!"
        }
        return vehicle
    }

    /**
     * Order: start location, validate the vehicle against the active rental, then send the unlock
     * with a fixed false flag.
     */
    suspend fun unlockVehicle(vehicleId: Long) {
        startLocationIfNotStarted()
        val vehicle = requireVehicle(vehicleId)
        val carSharing = carSharing()
        errorHandling<Unit>("Failed to unlock vehicle!") { resumed, continuation ->
            carSharing.unlockVehicle(
                vehicle,
                false,
                onError = ContinuationErrorHandler("Failed to unlock vehicle!", resumed, this, continuation),
                onComplete = ResumeUnitOnce(resumed, continuation, "Failed to unlock vehicle!")
            )
        }
    }

    /**
     * Same order as unlockVehicle: location, vehicle check, then the lock request.
     */
    suspend fun lockVehicle(vehicleId: Long) {
        startLocationIfNotStarted()
        val vehicle = requireVehicle(vehicleId)
        val carSharing = carSharing()
        errorHandling<Unit>("Failed to lock vehicle!") { resumed, continuation ->
            carSharing.lockVehicle(
                vehicle,
                ContinuationErrorHandler("Failed to lock vehicle!", resumed, this, continuation),
                ResumeUnitOnce(resumed, continuation, "Failed to lock vehicle!")
            )
        }
    }

    /**
     * The language comes from the Compose current locale, e.g. "en".
     */
    suspend fun getDamageReportOptions(vehicleId: Long): VehicleConditionDetails {
        val carSharing = carSharing()
        return cancellableErrorHandling("Failed to get vehicle conditions!") { resumed, continuation ->
            carSharing.getVehicleConditions(
                vehicleId,
                Locale.current.language,
                CancellableContinuationErrorHandler("Failed to get vehicle conditions!", resumed, this, continuation),
                CancellableContinuationResumer(resumed, continuation, "Failed to get vehicle conditions!")
            )
        }
    }

    /**
     * Sends one condition entry for the vehicle. Only rentalId, the damaged flag and the condition
     * list are set in the report; the other positions are null.
     */
    suspend fun reportDamage(
        vehicleId: Long,
        rentalId: Long,
        vehicleDamaged: Boolean,
        conditionVersion: String,
        condition: String,
    ) {
        val carSharing = carSharing()
        errorHandling<Unit>("Failed to report vehicle condition!") { resumed, continuation ->
            carSharing.reportVehicleCondition(
                VehicleConditionReport(
                    rentalId,
                    null,
                    null,
                    null,
                    null,
                    vehicleDamaged,
                    null,
                    null,
                    listOf(
                        VehicleConditionRequest(
                            vehicleId,
                            null,
                            condition,
                            conditionVersion,
                        )
                    )
                ),
                ContinuationErrorHandler("Failed to report vehicle condition!", resumed, this, continuation),
                ResumeUnitOnce(resumed, continuation, "Failed to report vehicle condition!")
            )
        }
    }

    // endregion

    // region ### MOBILITY ###

    suspend fun getMarkets(): List<Market> {
        // Cancellable request that returns the SDK's markets.
        val lordedex = lordedex()
        return cancellableErrorHandling("Failed to fetch Lordedex markets!") { resumed, continuation ->
            lordedex.getMarkets(
                CancellableContinuationErrorHandler("Failed to fetch Lordedex markets!", resumed, this, continuation),
                CancellableContinuationResumer(resumed, continuation, "Failed to fetch Lordedex markets!")
            )
        }
    }

    /**
     * Despite its name, id is the Market object passed to the SDK.
     */
    suspend fun getStations(id: Market): List<Station> {
        val lordedex = lordedex()
        return cancellableErrorHandling("Failed to fetch Lordedex stations!") { resumed, continuation ->
            lordedex.getStations(
                id,
                CancellableContinuationErrorHandler("Failed to fetch Lordedex stations!", resumed, this, continuation),
                CancellableContinuationResumer(resumed, continuation, "Failed to fetch Lordedex stations!")
            )
        }
    }

    /**
     * A null id accepts any active rental, and a non-null id must equal its
     * scheduledRentalRequestId.
     */
    private suspend fun requireRental(scheduledRentalRequestId: Long?): Rental {
        val rental = lordedex().getRental()
        check(rental != null) {
            "No active rental!"
        }
        check(
            scheduledRentalRequestId == null
                    || rental.scheduledRentalRequestId == scheduledRentalRequestId
        ) {
            "Rental's scheduled rental id mismatch! " +
                    "Expected $scheduledRentalRequestId but got ${rental.scheduledRentalRequestId}!"
        }
        return rental
    }

    // endregion

    suspend fun resendActivationCode() {
        // Non-cancellable wait for the SDK to confirm the code was sent.
        val lordedex = lordedex()
        errorHandling<Unit>("Failed to re-send activation code!") { resumed, continuation ->
            lordedex.resendActivationCode(
                ContinuationErrorHandler("Failed to re-send activation code!", resumed, this, continuation),
                ResumeUnitOnce(resumed, continuation, "Failed to re-send activation code!")
            )
        }
    }

    /**
     * The given number is passed as the code argument of verifyAccount.
     */
    suspend fun validateTelephoneNumber(telephoneNumber: String) {
        val lordedex = lordedex()
        errorHandling<Unit>("Failed to verify account!") { resumed, continuation ->
            lordedex.verifyAccount(
                context = application,
                code = telephoneNumber,
                onError = ContinuationErrorHandler("Failed to verify account!", resumed, this, continuation),
                complete = ResumeUnitOnce(resumed, continuation, "Failed to verify account!")
            )
        }
    }

    /**
     * The license number is built as country and number joined by "#", so "SE" and "12345" become
     * "SE#12345". The expiry instant is passed as a Date.
     */
    suspend fun saveDrivingLicense(
        telephoneNumber: String,
        countryOfIssue: String,
        expiryDate: Instant,
    ) {
        val lordedex = lordedex()
        errorHandling<Unit>("Failed to save driving license!") { resumed, continuation ->
            lordedex.createDriverLicense(
                driverLicenseNumber = "$countryOfIssue#$telephoneNumber",
                driverLicenseExpiryDate = Date.from(expiryDate),
                // Date of birth and issuing authority are fixed values
                dateOfBirth = Date.from(Instant.EPOCH),
                driverLicenseIssueState = "Alabama",
                onError = ContinuationErrorHandler("Failed to save driving license!", resumed, this, continuation),
                complete = ResumeUnitOnce(resumed, continuation, "Failed to save driving license!")
            )
        }
    }

    /**
     * Starts SDK location at most once per wrapper, skipping the call when permission is missing.
     */
    private suspend fun startLocationIfNotStarted() {
        if (locationStarted) return
        val lordedex = lordedex()
        // Without permission, the method returns and leaves the flag false, so a later call
        // retries after permission is granted.
        if (!lordedex.checkLocationPermission(application)) {
            Timber.w("Cannot start location on Lordedex due to missing permission!")
            return
        }
        Timber.i("Will start location on Lordedex.")
        try {
            // Runs on the main dispatcher. A throw is logged and rethrown, which leaves the flag
            // false.
            withContext(Dispatchers.Main, StartLocationIfNotStarted(this))
        } catch (@Suppress("TooGenericExceptionCaught") throwable: Throwable) {
            Timber.e(throwable, "Failed to call Lordedex.startLocation!")
            throw throwable
        }
        // Set only after startLocation returned, so later calls return at the first check.
        locationStarted = true
        Timber.i("Did start location on Lordedex.")
    }

}
