/*
 * Collects SDK analytics events, enriches them with session, device, customer and foreground data,
 * and uploads them in batches through the SDK implementation. Every event passes through
 * commonEvent or buffer: ERROR events go straight to sendEvents, while the others run on the
 * single background handler and are buffered until batchSize events pile up or reportingInterval
 * seconds pass. Most state lives in the companion object and so is shared by every instance:
 * buffer, session id, device info, flags and batching settings. create must run first, because it
 * sets the clock, session id, locale and device UUID that the later calls read. Nothing is
 * buffered once analytics is disabled, and nothing is uploaded from the buffer until
 * sendInitialAnalytics has fetched the server's batching settings.
 */
package com.lordedex.api.analytics

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.analytics.impl.responses.AnalyticsApplicationData
import com.lordedex.api.analytics.impl.responses.AnalyticsDeviceContext
import com.lordedex.api.analytics.impl.responses.AnalyticsDeviceInfo
import com.lordedex.api.analytics.impl.responses.AnalyticsLog
import com.lordedex.api.analytics.impl.responses.AnalyticsLogEvent
import com.lordedex.api.analytics.interfaces.models.AnalyticsData
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.utils.BackgroundHandler
import com.lordedex.api.impl.utils.DateUtil
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.impl.utils.serializeToMap
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.interfaces.models.AnalyticsEvent
import com.lordedex.api.utils.ClockProvider
import com.lordedex.api.utils.RequestBuilderEmpty
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch
import com.lordedex.api.utils.complete
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import timber.log.Timber
import java.net.URLDecoder
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lyft.kronos.AndroidClockFactory
import retrofit2.Call
import retrofit2.Response
import com.google.gson.JsonObject

/**
 * Analytics is responsible for logging and sending all analytics events to the server.
 */
@SuppressWarnings("TooManyFunctions")
class Analytics {


    /**
     * The category of Analytics event.
     */
    enum class Category {
        /**
         * Only ERROR bypasses the buffer in sendOrBufferEventBasedOnCategory; the other four
         * categories wait for a batch or the timer.
         */
        UI_EVENT,
        ERROR,
        RESPONSE,
        STATE_CHANGE,
        APP_EVENT
    }

    /**
     * Holds -1 when no customer is known; every check against -1L in this class treats it as "no
     * customer", and clearCustomerIdAndPushBufferedEvents resets it to -1.
     */
    private val currentCustomerId: AtomicLong = AtomicLong(-1)
    private val URL_ENCODING_FORMAT = "UTF-8"
    private val consumerLogsAPI = "/consumer_logs"
    private var uuid: String? = null
    /**
     * Stays null until an event with subcategory "app-foreground" is logged; until then
     * getAdditionalData returns an empty map, so events carry no device id, location or customer
     * id.
     */
    private var foregroundTimeStamp: String? = null
    /**
     * Copied from the SDK settings only inside sendInitialAnalytics, so location is never attached
     * before the initial data has been sent.
     */
    private var enableLocationCollection = false

    /**
     * Scope used only by the initial-data request; it runs on the main dispatcher under a job
     * owned by this instance.
     */
    private val lordedexJob: CompletableJob = Job()
    private val lordedexScope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + lordedexJob)

    /**
     * The where/what pair goes in first and additionalData is added after it, so a key with the
     * same name in additionalData replaces it; for example where "id" and what "tap" with
     * additionalData {"id": "x"} yields {"id": "x"}.
     */
    private fun buildAnalyticsData(where: String, what: Any, additionalData: Map<String, Any>): Map<String, Any> {
        val data = hashMapOf<String, Any>()
        data[where] = what
        data.putAll(additionalData)
        return data
    }

    /**
     * Records the foreground timestamp when the app comes to the foreground.
     */
    private fun checkForegroundTimestamp(action: String) {
        if (action == APP_FOREGROUND) {
            foregroundTimeStamp = getTimeStamp()
        }
    }

    /**
     * Builds a RESPONSE event under "network_response_error" whose "endpoint" is the decoded URL
     * and whose params hold the error code and an error message of at most 100 characters.
     */
    private fun networkErrorEvent(u: HttpUrl, errorCode: Any, errorResponse: String?) {
        val params = mutableMapOf<String, Any>(
            "errorCode" to errorCode
        )
        errorResponse?.let {
            params["error_message"] = it.take(MAX_ERROR_RESPONSE_LENGTH)
        }
        // Decoding first keeps the endpoint readable and lets the check below match the path even
        // when the URL is percent-encoded.
        val url = URLDecoder.decode(u.toString(), URL_ENCODING_FORMAT)
        // Responses from the analytics upload endpoint itself are skipped, so an upload never
        // produces a new event that would need uploading in turn.
        if (!url.contains(consumerLogsAPI))
            commonEvent(
                "endpoint",
                url,
                Category.RESPONSE,
                "network_response_error",
                params,
                null
            )
    }

    private fun <U : Any> networkErrorEvent(call: Call<U>, errorCode: Any, errorResponse: String?) {
        networkErrorEvent(
            call.request().url,
            errorCode,
            errorResponse
        )
    }

    /**
     * Reads the coordinates LocationUtil holds at this moment and turns them into strings, for
     * example 52.5 becomes "52.5".
     */
    private fun getLocationData(): Map<String, String> {
        val latLng = LocationUtil.latLng
        val lat = latLng.latitude.toString()
        val lng = latLng.longitude.toString()
        return mapOf("lat" to lat, "lng" to lng)
    }

    /**
     * Returns the shared fields added to most events: the foreground timestamp, the device UUID,
     * the location only when collection is enabled, and the customer id only when it is not -1.
     */
    @SuppressWarnings("IgnoredReturnValue", "UTILITY_METHOD")
    private fun getAdditionalData(): Map<String, Any> {
        val customerId = currentCustomerId.get()
        // Until the app has been foregrounded once, this returns an empty map, even when a
        // customer id is already set.
        return if (foregroundTimeStamp != null) {
            val data = mutableMapOf<String, Any>()
            data[FOREGROUND_TIMESTAMP_KEY] = foregroundTimeStamp!!
            data[DEVICE_ID_KEY] = deviceInfo.UUID
            if (enableLocationCollection) {
                data[USER_LOCATION_KEY] = getLocationData()
            }
            if (customerId != -1L) {
                data[CUSTOMER_ID] = customerId
            }
            data
        } else {
            emptyMap()
        }
    }


    /**
     * Sends the buffered events after the reporting interval, unless the buffer
     * has been replaced in the meantime.
     */
    private fun sendDelayed() {
        val bufferReference = bufferedEvents
        analyticEventsHandler.post(reportingInterval * 1000L) {
            // Compares identity, not contents: sendBufferedEvents swaps in a new list, so a timer
            // from an older batch finds a different list and sends nothing.
            if (bufferReference === bufferedEvents) {
                sendBufferedEvents()
            }
        }
    }

    /**
     * Adds the event to the buffer. The buffer is sent once it reaches [batchSize];
     * the first buffered event schedules a send after [reportingInterval] seconds.
     */
    private fun buffer(event: AnalyticsLogEvent) {
        // Each event is posted with no delay onto the single "AnalyticsEvents" handler, so
        // buffering and batch decisions for these events happen one after another on that thread.
        analyticEventsHandler.post(0L) {
            // Before enable has been called, events are still kept so they are not lost; once
            // analytics is disabled, new events are dropped.
            if (shouldUseAnalytics || !haveSetShouldUseAnalytics) {
                synchronized(Analytics::class.java) {
                    bufferedEvents.add(event)
                }
            }
            // Sends happen only once analytics is explicitly enabled; with the defaults, the 50th
            // event triggers an immediate send, and the first event in an empty buffer starts a 60
            // × 1000 = 60000 ms timer.
            if (haveSetShouldUseAnalytics && shouldUseAnalytics) {
                if (bufferedEvents.size >= batchSize) {
                    sendBufferedEvents()
                } else if (bufferedEvents.size == 1) {
                    sendDelayed()
                }
            }
        }
    }

    /**
     * Refreshes the foreground timestamp before reading getAdditionalData, so an "app-foreground"
     * event already carries its own new timestamp.
     */
    private fun commonEvent(where: String, what: Any, category: Category, subcategory: String, additionalData: Map<String, Any>, frame: Map<String, String>?) {

        checkForegroundTimestamp(subcategory)
        val timestamp = getTimeStamp()
        val cat = category.name.lowercase(Locale.ROOT)
        // Shared fields from getAdditionalData are put last and replace caller keys of the same
        // name, such as "customer_id".
        val analyticsData = buildAnalyticsData(where, what, additionalData.toMutableMap()
            .apply { putAll(getAdditionalData()) })
        sendOrBufferEventBasedOnCategory(
            category = category,
            analyticsEvent = AnalyticsLogEvent(
                timestamp = timestamp,
                category = cat,
                subcategory = subcategory,
                data = analyticsData,
                code = frame)
        )
    }

    /**
     * Convenience overload for events with no extra data; an empty map is passed in.
     */
    private fun commonEvent(where: String, what: String, category: Category, subcategory: String, frame: Map<String, String>?) {
        commonEvent(where, what, category, subcategory, HashMap(), frame)
    }

    /**
     * Builds an event whose data is only the shared fields, with no where/what pair and an empty
     * code map.
     */
    private fun commonEvent(category: Category, subcategory: String) {
        checkForegroundTimestamp(subcategory)
        val timestamp = getTimeStamp()
        val cat = category.name.lowercase(Locale.ROOT)
        sendOrBufferEventBasedOnCategory(
            category = category,
            analyticsEvent = AnalyticsLogEvent(
                timestamp = timestamp,
                category = cat,
                subcategory = subcategory,
                data = getAdditionalData(),
                code = emptyMap())
        )
    }

    /**
     * The when has to cover every Category, so a new category will not compile until a routing
     * choice is made here.
     */
    private fun sendOrBufferEventBasedOnCategory(category: Category, analyticsEvent: AnalyticsLogEvent) {
        when (category) {
            Category.ERROR -> sendEvents(listOf(analyticsEvent))
            Category.UI_EVENT,
            Category.RESPONSE,
            Category.STATE_CHANGE,
            Category.APP_EVENT -> buffer(analyticsEvent)
        }
    }

    /**
     * Adds rental id and progress to the data, plus the BLE event id when present; when there is a
     * vehicle, it also adds the vehicle id, its status when set, and a JSON object holding the
     * vehicle coordinates.
     */
    private fun getAnalyticsDataFromRental(rentalResponse: Rental, analyticsData: AnalyticsData) {
        analyticsData.addEntry("rental_id", rentalResponse.id)
        analyticsData.addEntry("in_progress", rentalResponse.isInProgress())
        rentalResponse.bluetoothEventId?.let {
            analyticsData.addEntry("ble_event_id", it)
        }

        rentalResponse.vehicle?.let { vehicle ->
            analyticsData.addEntry("vehicle_id", vehicle.id)
            vehicle.vehicleStatus?.let {
                analyticsData.addEntry("state", it)
            }
            val latlng = JsonObject()
            latlng.addProperty("lat", vehicle.latlng.latitude)
            latlng.addProperty("lng", vehicle.latlng.longitude)
            analyticsData.addEntry("vehicle_location", latlng)
        }
    }

    /**
     * Works out the UUID from the device's secure id on first use, then returns the value cached
     * in the shared deviceInfo.
     */
    fun getDeviceUUID(context: Context): String {
        if (deviceInfo.UUID.isEmpty()) {
            generateUUID(context)
        }
        return deviceInfo.UUID
    }

    /**
     * Clear the buffered events and send them to the server.
     */
    private fun sendBufferedEvents() {
        // Wrap the current list, then replace it with a fresh one.
        val bufferedEventsTemp = Collections.synchronizedList(bufferedEvents)
        synchronized(Analytics::class.java) {
            bufferedEvents = mutableListOf()
        }
        // The wrapper still points at the old list, so exactly the events taken out here are
        // uploaded; if the upload fails, sendEvents puts them back into the new buffer.
        sendEvents(bufferedEventsTemp)
    }

    /**
     * Uploads the given events as a single log; an empty list returns without doing anything, so
     * the SDK type check below runs only when there is something to send.
     */
    private fun sendEvents(bufferedEvents: List<AnalyticsLogEvent>) {
        if (bufferedEvents.isNotEmpty()) {
            // Sending needs the SDK instance to be the implementation type. Any other type throws
            // an Error with LORDEDEX_TYPE_MISMATCH.
            val sdk = Lordedex.instance as? LordedexImpl ?: throw Error(SdkException(SdkErrorCode.LORDEDEX_TYPE_MISMATCH))

            // Metadata map: the customer id as a string when one is known, then every device info
            // field whose value is not an empty string.
            val m2 = mutableMapOf<String, Any>()
            val customerId: Long?
            if (currentCustomerId.get() != -1L) {
                customerId = currentCustomerId.get()
                m2["customer_id"] = customerId.toString()
            } else {
                customerId = null
            }

            deviceInfo.serializeToMap().forEach {
                val value = it.value
                val allow = if (value is String) {
                    value.isNotEmpty() || value.isNotBlank()
                } else {
                    true
                }
                if (allow) {
                    m2[it.key] = it.value
                }
            }
            val t = getTimeStamp()
            // The log carries the shared session id, the SDK tenant, and userId as null when no
            // customer is set.
            val analyticsData = AnalyticsLog(
                type = "MA.USER_ACTIVITY",
                timestamp = t,
                session_id = sessionId,
                tenantId = sdk.settings.tenant(),
                events = bufferedEvents,
                metadata = m2,
                userId = customerId
            )

            sdk.sendAnalyticsData(
                data = analyticsData,
                `catch` = {
                    synchronized(Analytics::class.java) {
                        // On failure the events are added back to the shared buffer under the same
                        // lock that buffer and sendBufferedEvents use, so they go out with a later
                        // batch.
                        Analytics.bufferedEvents.addAll(bufferedEvents)
                    }
                },
                complete = { }
            )
        }
    }

    /**
     * Returns the current session ID.
     */
    internal fun getSessionId(): String {
        // Throws if create has not yet assigned the session id.
        return sessionId
    }

    /**
     * Sends what is buffered while the old customer id is still set, then clears the id and starts
     * a new session id for "no customer".
     */
    internal fun clearCustomerIdAndPushBufferedEvents() {
        sendBufferedEvents()
        currentCustomerId.set(-1)
        sessionId = generateSessionIdForCustomer(-1)
    }

    /**
     * Request device context with an Ad ID.
     */
    fun getDeviceContext(context: Context, complete: (AnalyticsDeviceContext) -> Unit) {
        // The callback runs after the advertising id has been fetched, or at once if it is already
        // cached, so the context carries whatever id is known by then.
        getAdvertisingId(context) { complete(buildDeviceContext()) }
    }

    /**
     * Returns a copy of the shared device info with the advertising id and with deviceId set to
     * the UUID; the shared value is not changed.
     */
    private fun buildDeviceContext(): AnalyticsDeviceContext {
        return AnalyticsDeviceContext(deviceInfo.copy(advertisingId = advertisingId, deviceId = deviceInfo.UUID))
    }

    /**
     * Send analytics event to track when a user reaches a screen in the app.
     *
     * @param subcategory Specific event tied to the UI Screen reached.
     */
    internal fun sendAnalytics(subcategory: String) {
        commonEvent(Category.UI_EVENT, subcategory)
    }

    /**
     * Logs a UI_EVENT whose data maps "id" to the action, plus the shared fields.
     */
    internal fun sendAnalytics(action: String, subcategory: String, code: Map<String, String>?) {
        commonEvent("id", action, Category.UI_EVENT, subcategory, code)
    }

    /**
     * An empty data map takes the plain path; otherwise the entries go through AnalyticsData
     * before being attached.
     */
    internal fun sendAnalytics(action: String, subcategory: String, data: Map<String, Any>, code: Map<String, String>?) {
        if (data.isEmpty()) {
            commonEvent("id", action, Category.UI_EVENT, subcategory, code)
        } else {
            val analyticsData = AnalyticsData()
            analyticsData.addAllEntries(data)
            commonEvent("id", action, Category.UI_EVENT, subcategory, analyticsData.additionalAnalyticsData, code)
        }
    }

    /**
     * Both branches log the same UI_EVENT; the only difference is whether extra data is attached.
     */
    internal fun sendAnalytics(action: String, subcategory: String, data: AnalyticsData, code: Map<String, String>?) {
        if (data.additionalAnalyticsData.isEmpty()) {
            commonEvent(
                "id",
                action,
                Category.UI_EVENT,
                subcategory,
                code
            )
            return
        } else {
            commonEvent(
                "id",
                action,
                Category.UI_EVENT,
                subcategory,
                data.additionalAnalyticsData,
                code
            )
            return
        }
    }

    /**
     * Send analytics event to track when an SDK API responds.
     *
     * @param subcategory Name of the API that responded.
     * @param data Describes what the non-nominal data status was from the response.
     *             Alternately, articulate the data that was required to be missing
     *             in order to ellicit the response.
     */
    internal fun sendAnalyticsError(action: String, subcategory: String, data: AnalyticsData) {
        // ERROR category, so this event skips the buffer and is uploaded at once.
        commonEvent("id", action, Category.ERROR, subcategory, data.additionalAnalyticsData, null)
    }

    /**
     * RESPONSE category, so this event is buffered like UI events.
     */
    internal fun logResponseStatus(action: String, subcategory: String, data: AnalyticsData) {
        commonEvent("id", action, Category.RESPONSE, subcategory, data.additionalAnalyticsData, null)
    }

    /**
     * SESSION_CREATION starts the initial-data flow rather than logging an event; every other
     * event is buffered directly, without the shared fields and without the ERROR check.
     */
    internal fun sendAnalyticsEvent(analyticsEvent: AnalyticsEvent, data: Map<String, Any>?) {
        if (analyticsEvent == AnalyticsEvent.SESSION_CREATION) {
            // The !! assumes a logged-in customer is always returned while isCustomerLoggedIn is
            // true.
            val customerId = if (Lordedex.instance.isCustomerLoggedIn()) {
                Lordedex.instance.getLoggedInCustomer()!!.id
            } else {
                null
            }
            sendInitialAnalytics(customerId)
        } else {
            // Copies the caller's map so the "id" added below never changes it; a null map becomes
            // empty.
            val eventData = data?.toMutableMap() ?: mutableMapOf()
            if (analyticsEvent == AnalyticsEvent.RENTAL_RESERVE_CAR_SELECTED) {
                eventData["id"] = "rental_reserve_car_selected"
            } else if (analyticsEvent == AnalyticsEvent.RENTAL_CANCEL_CANCEL_RESERVATION_SELECTED) {
                eventData["id"] = "rental_cancel_cancel_reservation_selected"
            } else if (analyticsEvent == AnalyticsEvent.RENTAL_START_DRIVE_START_DRIVE_SELECTED) {
                eventData["id"] = "rental_start_drive_start_drive_selected"
            } else if (analyticsEvent == AnalyticsEvent.RENTAL_END_LOCK_AND_END_SELECTED) {
                eventData["id"] = "rental_end_lock_and_end_selected"
            }
            buffer(
                AnalyticsLogEvent(
                    timestamp = getTimeStamp(),
                    category = analyticsEvent.category,
                    subcategory = analyticsEvent.subCategory,
                    data = eventData,
                    code = null
                )
            )
        }
    }

    internal fun logNetworkError(
        url: HttpUrl,
        code: Int,
        errorResponse: String?
    ) {
        networkErrorEvent(url, code, errorResponse)
    }

    internal fun <U : Any> logNetworkError(
        call: Call<U>,
        error: Error,
        errorResponse: String?
    ) {
        // A null error code is logged as 0.
        networkErrorEvent(call, error.errorCode ?: 0, errorResponse)
    }

    internal fun logNetworkResult(
        httpUrl: HttpUrl,
        code: Int,
        isResponseSuccessful: Boolean,
        errorResponse: String?
    ) {
        // Successful calls log the decoded endpoint under "network_response_success"; failed ones
        // log their HTTP status as a string through networkErrorEvent.
        if (isResponseSuccessful) {
            val url = URLDecoder.decode(httpUrl.toString(), URL_ENCODING_FORMAT)
            if (!url.contains(consumerLogsAPI))
                commonEvent(
                    "endpoint",
                    url,
                    Category.RESPONSE,
                    "network_response_success",
                    null
                )
        } else {
            networkErrorEvent(httpUrl, code.toString(), errorResponse)
        }
    }

    internal fun <U : Any> logNetworkResult(
        call: Call<U>,
        response: Response<U>,
        errorResponse: String?
    ) {
        logNetworkResult(
            call.request().url,
            response.code(),
            response.isSuccessful,
            errorResponse
        )
    }

    /**
     * BLE events use the literal category "ble", which is not in Category, so they are routed here
     * rather than by sendOrBufferEventBasedOnCategory.
     */
    internal fun sendBLEAnalytics(subcategory: String, data: AnalyticsData) {
        val t = getTimeStamp()
        val cat = "ble"
        val eventData = data.additionalAnalyticsData.toMutableMap().apply {
            putAll(getAdditionalData())
        }
        val event = AnalyticsLogEvent(
            timestamp = t,
            category = cat,
            subcategory = subcategory,
            data = eventData,
            code = emptyMap()
        )
        // With a known customer, the event is uploaded at once; otherwise it waits in the buffer.
        if (currentCustomerId.get() != -1L) {
            sendEvents(listOf(event))
        } else {
            buffer(event)
        }
    }

    /**
     * Both flags must be true before buffer sends and before sendInitialAnalytics runs.
     */
    internal fun enable(enable: Boolean) {
        shouldUseAnalytics = enable
        haveSetShouldUseAnalytics = true
    }

    /**
     * Lets sendInitialAnalytics run again, for example after a new login.
     */
    internal fun clearSentInitialDataFlag() {
        haveSentInitialData = false
    }

    /**
     * Builds an APP_EVENT under "logicflow" whose "id" is the event name, with customer, rental
     * and distance fields added only when they are not null.
     */
    internal fun sendLockUnlockSMSStartAnalytics(event: String, customer: Customer?, rentalResponse: Rental?, distanceFromVehicle: Float?) {
        val analyticsData = AnalyticsData()
        analyticsData.addEntry("id", event)
        customer?.let {
            analyticsData.addEntry("customer_id", customer.id)
        }
        rentalResponse?.let {
            getAnalyticsDataFromRental(rentalResponse, analyticsData)
        }
        distanceFromVehicle?.let {
            analyticsData.addEntry("distance_from_vehicle", distanceFromVehicle)
        }
        commonEvent("id", event, Category.APP_EVENT, "logicflow", analyticsData.additionalAnalyticsData, null)
    }

    /**
     * Same shape as sendLockUnlockSMSStartAnalytics, with the event name fixed to "sms_fallback".
     */
    internal fun sendSMSFallbackAnalytics(customer: Customer?, rentalResponse: Rental?, distanceFromVehicle: Float?) {
        val analyticsData = AnalyticsData()
        analyticsData.addEntry("id", "sms_fallback")
        customer?.let {
            analyticsData.addEntry("customer_id", customer.id)
        }
        rentalResponse?.let {
            getAnalyticsDataFromRental(rentalResponse, analyticsData)
        }
        distanceFromVehicle?.let {
            analyticsData.addEntry("distance_from_vehicle", distanceFromVehicle)
        }
        commonEvent("id", "sms_fallback", Category.APP_EVENT, "logicflow", analyticsData.additionalAnalyticsData, null)
    }

    /**
     * Logs an APP_EVENT under "error", so it is buffered rather than sent at once, and it also
     * records the unlock type.
     */
    internal fun sendOutOfRangeErrorAnalytics(operationType: String, customerId: Long?, rentalResponse: Rental?, distanceFromVehicle: Float?) {
        val analyticsData = AnalyticsData()
        analyticsData.addEntry("id", "lockunlock_failed_too_far_away")
        analyticsData.addEntry("unlock_type", operationType)
        customerId?.let {
            analyticsData.addEntry("customer_id", customerId)
        }
        rentalResponse?.let {
            getAnalyticsDataFromRental(rentalResponse, analyticsData)
        }
        distanceFromVehicle?.let {
            analyticsData.addEntry("distance_from_vehicle", distanceFromVehicle)
        }
        commonEvent("id", "lockunlock_failed_too_far_away", Category.APP_EVENT, "error", analyticsData.additionalAnalyticsData, null)
    }

    /**
     * Logs a STATE_CHANGE event for the rental, with customer and rental fields attached.
     */
    internal fun sendRentalAnalytics(customerLocation: LatLng, customer: Customer, rental: Rental) {
        val analyticsData = AnalyticsData()
        analyticsData.addEntry("id", "rental_state_changed")
        getAnalyticsDataFromRental(rental, analyticsData)
        analyticsData.addEntry("customer_id", customer.id)
        // The customer's own location is added only when the vehicle status is booked-parked and
        // location collection is enabled.
        if (rental.isVehicleStatusBookedParked() && enableLocationCollection) {
            val latlng = JsonObject()
            latlng.addProperty("lat", customerLocation.latitude)
            latlng.addProperty("lng", customerLocation.longitude)
            analyticsData.addEntry("user_location", latlng)
        }
        commonEvent("rental", "rental", Category.STATE_CHANGE, "rental", analyticsData.additionalAnalyticsData, null)
    }

    /**
     * Routes arbitrary data through AnalyticsData and logs it as a buffered APP_EVENT.
     */
    internal fun sendAppEventAnalytics(action: String, subcategory: String, data: Map<String, Any>) {
        val analyticsData = AnalyticsData()
        analyticsData.addAllEntries(data)
        commonEvent("id", action, Category.APP_EVENT, subcategory, analyticsData.additionalAnalyticsData, null)
    }

    internal fun sendInitialAnalytics(customerId: Long?) {
        // Runs at most once until clearSentInitialDataFlag or create resets the flag, and only
        // after analytics has been enabled.
        if (shouldUseAnalytics && haveSetShouldUseAnalytics && haveSentInitialData == false) {
            haveSentInitialData = true
            currentCustomerId.set(customerId ?: -1L)
            // A hard cast, so an SDK instance of any other type throws ClassCastException here,
            // unlike the Error thrown in sendEvents.
            val sdk = Lordedex.instance as LordedexImpl

            val version = sdk.config.getConfig("APP_VERSION", "") as String
            val commitHash = sdk.config.getConfig("APP_COMMIT_HASH", "") as String
            enableLocationCollection = sdk.settings.enableLocationCollection
            // Each initial send starts a new session id tied to the customer id that was just
            // stored.
            sessionId = generateSessionIdForCustomer(currentCustomerId.get())

            val currentAdvertisingId = advertisingId
            if (currentAdvertisingId != null &&
                currentAdvertisingId != "00000000-0000-0000-0000-000000000000") {
                deviceInfo = deviceInfo.copy(advertisingId = currentAdvertisingId)
            }

            val analyticsData = com.lordedex.api.analytics.impl.responses.AnalyticsData(
                "MA.SESSION_CREATION",
                getTimeStamp(),
                "customer",
                5L,
                customerId,
                sessionId,
                sdk.settings.tenant(),
                AnalyticsApplicationData(
                    version,
                    commitHash,
                    "0e74d49f099ddaf09333975d347630188b8e5690",
                    sdk.settings.tenant(),
                    "7.7.1"
                ),
                hashMapOf("version" to 1),
                locale,
                deviceInfo
            )

            // Sends the session-creation data on lordedexScope; errors are ignored, and the server
            // may reply with new batch size and interval values.
            RequestBuilderEmpty(lordedexScope).apply {
                action {
                    val settings = sdk.sendAnalyticsInitialData(analyticsData)
                    // The server values replace the shared batching settings, so later buffer and
                    // sendDelayed calls use them; missing values keep the current ones.
                    settings.batchSize?.let { Analytics.batchSize = it.toInt() }
                    settings.reportingInterval?.let { Analytics.reportingInterval = it.toInt() }
                }
                catch { }
                complete { }
            }.build()
        }
    }

    companion object {

        /**
         * Scope used only for advertising id lookups; it lives in the companion, so it is shared
         * by every instance.
         */
        private val analyticsJob: CompletableJob = Job()
        private val scope: CoroutineScope =
            CoroutineScope(analyticsJob + Dispatchers.Main)

        private const val APP_FOREGROUND = "app-foreground"
        private const val FOREGROUND_TIMESTAMP_KEY = "foreground_timestamp"
        private const val DEVICE_ID_KEY = "device_id"
        private const val USER_LOCATION_KEY = "user_location"
        private const val CUSTOMER_ID = "customer_id"
        /**
         * Upper limit on error message characters stored in network error events.
         */
        private const val MAX_ERROR_RESPONSE_LENGTH = 100

        const val dataPipelineSchemaVersion = 1

        /**
         * Together these decide whether buffering, sending and the initial upload happen; see
         * buffer and sendInitialAnalytics.
         */
        var shouldUseAnalytics: Boolean = false
        var haveSetShouldUseAnalytics: Boolean = false
        var haveSentInitialData: Boolean = false

        /**
         * Set by create and read by getInstance; every call to create replaces it with a new
         * instance.
         */
        internal var instanceBacking: Analytics? = null
        private lateinit var sessionId: String
        /**
         * Defaults used until the initial-data response supplies values; reportingInterval is in
         * seconds.
         */
        var batchSize = 50
        var reportingInterval = 60
        private lateinit var locale: String
        private var advertisingId: String? = null
        /**
         * Filled from Build at class load; create adds the UUID, and sendInitialAnalytics adds the
         * advertising id once it is known.
         */
        internal var deviceInfo = AnalyticsDeviceInfo(
            osVersion = Build.VERSION.RELEASE,
            model = Build.MODEL,
            manufacturer = Build.MANUFACTURER,
            version = 1
        )
        /**
         * Shared event buffer; it is replaced, not cleared, on each send, and both add and replace
         * hold the Analytics class lock.
         */
        var bufferedEvents: MutableList<AnalyticsLogEvent> = mutableListOf()

        /**
         * Single named background handler that buffering and delayed sends are posted to.
         */
        val analyticEventsHandler = BackgroundHandler("AnalyticsEvents")

        /**
         * Adds the current clock time, the customer id and a random Long, then hashes the decimal
         * string into a name-based UUID; for example time 1000, customer -1 and random 5 give the
         * string "1004". Overflow wraps around, so any sum still produces a string.
         */
        private fun generateSessionIdForCustomer(customerId: Long): String {
            val now = ClockProvider.kronosClock.getCurrentTimeMs()
            val seed = now + customerId
            val bytes = (seed + LongRange(Long.MIN_VALUE, Long.MAX_VALUE).random(Random.Default)).toString().toByteArray()
            return UUID.nameUUIDFromBytes(bytes).toString()
        }

        /**
         * Looks the id up on the IO dispatcher, stores it in the shared field, and then calls
         * complete on the main dispatcher; if an exception is caught, it is logged and complete is
         * still called.
         */
        private fun determineAdvertisingId(context: Context, complete: () -> Unit) {

            val advertisingIdClient = AdvertisingIdClient(context.applicationContext, 30000L, false, false)
            scope.launch(CoroutineExceptionHandler { _, exception ->
                Timber.e("Exception determining Advertising ID: $exception")
                complete()
            }) {
                try {
                    withContext(Dispatchers.IO) {
                        try {
                            advertisingIdClient.start()
                            val info = advertisingIdClient.info
                            advertisingId = info.id
                        } finally {
                            advertisingIdClient.zza()
                        }
                        withContext(Dispatchers.Main) {
                            complete()
                        }
                    }
                } catch (e: Exception) {
                    Timber.e("Can not determine Advertising ID: $e")
                    complete()
                }
            }
        }

        /**
         * Hashes the device's secure id string into a name-based UUID, so the same device id
         * always gives the same UUID; it is stored as both uuid and deviceId.
         */
        private fun generateUUID(context: Context) {
            val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).toString()
            val uuid = UUID.nameUUIDFromBytes(deviceId.toByteArray()).toString()
            deviceInfo = deviceInfo.copy(uuid = uuid, deviceId = uuid)
        }

        /**
         * Looks the id up only while none is cached; otherwise the callback runs at once on the
         * calling thread.
         */
        private fun getAdvertisingId(context: Context, complete: () -> Unit = { }) {
            if (Analytics.advertisingId == null)  {
                determineAdvertisingId(context, complete)
            } else {
                complete()
            }
        }

        /**
         * Stores the first configured locale in its toString form, such as "en_US";
         * sendInitialAnalytics reads it and throws if create has not run.
         */
        private fun getLocale(context: Context) {
            val language: String = context.resources.configuration.locales[0].toString()
            locale = language
        }

        /**
         * This method captures the current timestamp.
         */
        private fun getTimeStamp(): String {
            // Formats the current device time through DateUtil, not the clock used for session
            // ids.
            return DateUtil.formatToDateTimeString(Date(), true)
        }

        /**
         * Creates an instance of Analytics.
         */
        fun create(context: Context) {
            // The clock has to be set before the session id is generated below, because
            // generateSessionIdForCustomer reads ClockProvider.kronosClock.
            val kronosClock = AndroidClockFactory.createKronosClock(context)
            kronosClock.syncInBackground()
            ClockProvider.kronosClock = kronosClock
            instanceBacking = Analytics()
            // Resetting the flag lets the new instance send its own initial data.
            haveSentInitialData = false
            generateUUID(context)
            getAdvertisingId(context)
            getLocale(context)
            sessionId = generateSessionIdForCustomer(-1)
        }

        /**
         * Throws IllegalStateException until create has been called.
         */
        fun getInstance(): Analytics {
            if (instanceBacking == null) {
                throw IllegalStateException("Analytics object does not exist.")
            }
            return instanceBacking as Analytics
        }
    }
}
