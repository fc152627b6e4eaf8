/*
 * Runs the rental lifecycle against the backend: creating, ending, cancelling and rating rentals,
 * and fetching rentals, agreements and rating reasons. Most server calls sit inside the RELAXED
 * timeout and share one error mapping. HttpException is converted by
 * CachingStrategy.handleHttpException, while timeouts and IOException make
 * CachingStrategy.checkNetwork run before the error is rethrown. Calls that change a rental do not
 * rely on the HTTP reply alone: they then suspend in
 * executeRentalRequestAndWaitForObservableResponse until the rental seen through
 * lordedexImpl.observeRental meets a condition, such as becoming null after an end. Ending a
 * rental mixes BLE locking through carsharingImpl and hardwareManager with the server call, and
 * for MENSA vehicles a copy of the end is kept in EndRentalWithoutNetworkCache and handed to a
 * PureBleWorker job for delivery once a connection exists.
 */
package com.lordedex.api.impl.networking.repository

import android.app.Application
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.lordedex.api.analytics.Analytics
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.data.network.services.RentalApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.enums.Vendor
import com.lordedex.api.impl.events.firebase.rental.RentalFirebaseObservable
import com.lordedex.api.impl.networking.CarsharingImpl
import com.lordedex.api.impl.networking.PureBleWorker
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.EndRentalRequest
import com.lordedex.api.impl.responses.EndRentalWithoutNetworkData
import com.lordedex.api.impl.responses.RatingReason
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.RentalAgreement
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.UserLocation
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.utils.DateUtil
import com.lordedex.api.impl.utils.LocationUtil
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.offline.objectcache.EndRentalWithoutNetworkCache
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.isLocationInsidePolygon
import java.io.IOException
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import timber.log.Timber

/**
 * lordedexImpl and rentalApiService are internal, and this repository is passed as the first
 * argument to the NetworkCall classes used at the bottom. locationUtil defaults to the
 * LocationUtil object and can be replaced when the repository is built.
 */
class RentalRepository(
    internal val lordedexImpl: LordedexImpl,
    private val endRentalWithoutNetworkCache: EndRentalWithoutNetworkCache,
    private val application: Application,
    internal val rentalApiService: RentalApiService,
    private val locationUtil: LocationUtil = LocationUtil
) {

    /**
     * Read once when the repository is built, then passed to the background worker as
     * "microservice_url".
     */
    internal val microServiceBaseUrl = ApiGatewayUrlProvider.instance.provideUrl()

    /**
     * Ends the given rental and returns true once the observed rental becomes null. It returns
     * false if the rental has no vehicle or the BLE lock on the lock-first path reports failure,
     * and it rethrows network, synthesis and hardware errors.
     */
    private suspend fun callEndRentalAndWaitForRentalUpdate(
        carsharingImpl: CarsharingImpl,
        rental: Rental,
        isSendLocationWhenEndRentalEnabled: Boolean = false
    ): Boolean {
        // The end time is taken here, before any BLE step, so it records when this flow started
        // rather than when the server call is made.
        val endRentalRequest = EndRentalRequest(DateUtil.formatToDateTimeString(Date()))
        val params = mutableMapOf<String, String>()
        // The flag is logged whether it is true or false, so analytics can tell which rentals ran
        // without location sharing.
        params["can_send_user_location"] = isSendLocationWhenEndRentalEnabled.toString()
        Analytics.getInstance().sendAnalytics("can_send_user_location", "full_ble", params, null)
        if (isSendLocationWhenEndRentalEnabled) {
            // Only when sharing is enabled does the request carry the user's coordinates.
            // Otherwise userLocation keeps whatever EndRentalRequest sets by default.
            val latLng = locationUtil.latLng
            endRentalRequest.userLocation = UserLocation(latLng.latitude, latLng.longitude)
            // Shadows the outer map, which has already been sent, so this event carries only the
            // location entry.
            @Suppress("NAME_SHADOWING") val params = mutableMapOf<String, String>()
            params["location"] = locationUtil.latLng.toString();
            Analytics.getInstance().sendAnalytics("user_location_info", "full_ble", params, null)
        }

        // Read once. It decides both the MENSA replay below and which vendor receives the
        // synthesis on the server-first path.
        val rentalVendor = rental.vehicle?.hardwareVendor

        // SELRALIN always takes this lock-first sequence. Any other vendor takes it only while
        // offline and when end-without-network is allowed in settings. Every other case ends the
        // rental on the server first and locks afterwards.
        if(rental.vehicle?.hardwareVendor == Vendor.SELRALIN || shouldAllowEndRentalWithNoNetwork()) {
            // Before locking, MENSA first replays an end left over in the cache. The replay
            // happens only if shouldEndRentalWithoutNetwork passes: NetworkAdapter reports online,
            // no replay is in flight, the cached rental id matches the current rental and that
            // rental has a vehicle.
            if(rentalVendor == Vendor.MENSA){
                endRentalWithoutNetworkIfNeeded(isSendLocationWhenEndRentalEnabled)
            }
            Timber.d("Hardware Selralin change end rental sequence")
            // With no vehicle, nothing is locked or sent to the server and the caller gets false.
            val vehicle = rental.vehicle ?: return false
            try {
                // Lock over BLE first; the server is told about the end afterwards
                val endRental = carsharingImpl.endRentalLock(vehicle)
                // A failed lock stops the flow before the server hears of the end, so the rental
                // stays active on both sides.
                if (!endRental) {
                    return false
                }
                Analytics.getInstance().sendAnalytics("lock_using_bluetooth", "full_ble", null)
                // MENSA only: after the BLE lock it calls lockAndDisable. The end is cached and
                // the worker queued only when that returns true, so a false result moves on to the
                // server call with no offline copy.
                if (rental.vehicle?.hardwareVendor == Vendor.MENSA) {
                    vehicle.hardwareVendor?.let {
                        // Thread.sleep blocks the underlying thread for the full 3000 ms, not just
                        // this coroutine.
                        Thread.sleep(3000L)
                        Analytics.getInstance().sendAnalytics("initiate_clear_keys", "full_ble", null)
                        try {
                            // A thrown error is logged here with its text and rethrown. The outer
                            // catch then logs lock_using_bluetooth with the error as well.
                            val lockAndDisableStatus = lordedexImpl.hardwareManager.lockAndDisable(it)
                            if(lockAndDisableStatus){
                                storeEndRentalCache(rental, it)
                            }
                        } catch (e: Exception) {
                            val params = mutableMapOf<String, String>()
                            params["error"] = e.toString()
                            Analytics.getInstance().sendAnalytics("initiate_clear_keys", "full_ble", params, null)
                            throw e
                        }
                    }
                }

                // For MENSA, if this server call fails, the cache entry and queued worker from
                // storeEndRentalCache are left in place.
                try {
                    withTimeout(TimeoutPolicy.RELAXED.timeout) {
                        endRentalNetworkOnly(rental, endRentalRequest)
                    }
                } catch (e: Exception) {
                    Timber.d(e, "Facing exception")
                    when (e) {
                        is HttpException -> {
                            throw CachingStrategy.handleHttpException(e)
                        }
                        is TimeoutCancellationException, is IOException -> {
                            Timber.d("Marking network unreliable")
                            CachingStrategy.checkNetwork()
                            throw e
                        }
                        else -> {
                            throw e
                        }
                    }
                }

                // A vehicle with no vendor ends here with true: no synthesis is sent and no rental
                // update is awaited.
                val vendor = vehicle.hardwareVendor ?: return true
                // A false result is turned into an exception rather than a false return, so the
                // caller sees it as a failure of an end that was already sent.
                val sendSynthesis = lordedexImpl.hardwareManager.sendSynthesis(vendor)
                if (!sendSynthesis) {
                    throw SdkException("Error sending synthesis", SdkErrorCode.RENTAL_ENDED_OVER_BLE)
                }
                // Suspends until the observed rental is null, meaning the local state has caught
                // up with the end.
                return executeRentalRequestAndWaitForObservableResponse(carsharingImpl, { it == null })
            } catch (e: Exception) {
                val params = mutableMapOf<String, String>()
                params["error"] = e.localizedMessage ?: ""
                Analytics.getInstance().sendAnalytics("lock_using_bluetooth", "full_ble", params, null)
                throw e
            }
        } else {
            Timber.d("Hardware not Selralin continue original end rental")
            // On this path a synthesis failure is only logged and never stops the end.
            rentalVendor?.let {
                try {
                    lordedexImpl.hardwareManager.sendSynthesis(it)
                } catch (e: Exception) {
                    Timber.d("Error sending synthesis ${e.message}")
                }
            }

            // Server first: the end is sent before any lock, unlike the lock-first branch above.
            try {
                withTimeout(TimeoutPolicy.RELAXED.timeout) {
                    endRentalNetworkOnly(rental, endRentalRequest)
                }
            } catch (e: Exception) {
                Timber.d(e, "Facing exception")
                when (e) {
                    is HttpException -> {
                        throw CachingStrategy.handleHttpException(e)
                    }
                    is TimeoutCancellationException, is IOException -> {
                        Timber.d("Marking network unreliable")
                        CachingStrategy.checkNetwork()
                        throw e
                    }
                    else -> {
                        throw e
                    }
                }
            }

            // The lock result is not checked, and a null vehicle skips the lock. The end_rental
            // event is sent in every case that gets this far.
            rental.vehicle?.let { carsharingImpl.endRentalLock(it) }
            Analytics.getInstance().sendAnalytics("end_rental", "full_ble", null)
            // Waits for the observed rental to become null, as on the lock-first path.
            return executeRentalRequestAndWaitForObservableResponse(carsharingImpl, { it == null })
        }
    }

    /**
     * Finishes a wait once a rental update is seen. If the condition fails it returns false and
     * leaves the observable alone. For a non-instant rental it disposes the observable and returns
     * true. For an instant rental it unlocks the vehicle, passing isInstantRental for both flags,
     * and returns the unlock result.
     */
    internal suspend fun checkRentalConditionAndHandleCompletion(
        carsharingImpl: CarsharingImpl,
        rentalObservable: Observable?,
        rental: Rental?,
        rentalCheckCondition: (rental: Rental?) -> Boolean,
        isInstantRental: Boolean
    ): Boolean {
        return if (rentalCheckCondition.invoke(rental)) {
            if (isInstantRental) {
                // A null rental or vehicle returns false here, before the dispose call, so the
                // observable is then left for the caller's own dispose or cancellation handler.
                val unlocked = rental?.vehicle?.let { carsharingImpl.unlockVehicle(it, isInstantRental, isInstantRental) } ?: return false
                rentalObservable?.dispose()
                unlocked
            } else {
                // Non-instant rentals need no unlock; reaching the condition is enough.
                rentalObservable?.dispose()
                true
            }
        } else {
            false
        }
    }

    private fun clearEndRentalWithoutNetworkCache() {
        endRentalWithoutNetworkCache.clear()
    }

    /**
     * Creates a rental on the server and, for instant rentals, unlocks the vehicle. Both
     * createRental and createInstantRental pass through here and differ only in isInstantRental.
     */
    private suspend fun createRentalRequest(
        carsharingImpl: CarsharingImpl,
        vehicle: Vehicle,
        isInstantRental: Boolean,
        pricingId: String,
        mode: Customer.ProfileMode,
        reason: String?
    ): Boolean {
        // A logged-in customer is required before anything is sent.
        val customer = lordedexImpl.getLoggedInCustomer() ?: throw SdkException(SdkErrorCode.NO_CUSTOMER_OBJECT)

        // Null when the vehicle has no vendor, so the request then carries no provider info.
        val hardwareProviderInfo = vehicle.hardwareVendor?.let { lordedexImpl.hardwareManager.getHardwareProviderInfo(it) }
        val rental = try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                // isInstantRental is passed in the fromReservation position of
                // createRentalRequestNetwork.
                createRentalRequestNetwork(customer, vehicle, isInstantRental, pricingId, hardwareProviderInfo, mode, reason)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            when (e) {
                is HttpException -> {
                    throw CachingStrategy.handleHttpException(e)
                }
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    CachingStrategy.checkNetwork()
                    throw e
                }
                else -> {
                    throw e
                }
            }
        }

        // If the reply has no bluetoothEventId yet, this waits for an observed rental that has
        // one. Otherwise the reply is used directly and nothing waits on the observable.
        return if (rental.bluetoothEventId == null) {
            executeRentalRequestAndWaitForObservableResponse(
                carsharingImpl,
                { it?.bluetoothEventId != null },
                isInstantRental
            )
        } else {
            // Pushes the server's rental into RentalFirebaseObservable on the main dispatcher, so
            // local observers see it without waiting for a remote update.
            withContext(Dispatchers.Main) { RentalFirebaseObservable.processUpdate(rental) }
            if (!isInstantRental) {
                true
            } else {
                // The condition { it != null } always passes here because rental is non-null, so
                // the result is just the outcome of the unlock.
                checkRentalConditionAndHandleCompletion(
                    carsharingImpl, null, rental,
                    { it != null }, isInstantRental
                )
            }
        }
    }

    /**
     * SELRALIN always supports it. MENSA supports it only when the setting is true, with null
     * counting as false. Any other vendor, or no rental, never does.
     */
    internal fun doesHardwareSupportsOfflineEndRental(): Boolean {
        val rental = lordedexImpl.getRental()
        return when (rental?.vehicle?.hardwareVendor) {
             Vendor.MENSA -> {
                lordedexImpl.settings.allowEndRentalWithNoNetwork ?: false
            }
            Vendor.SELRALIN -> {
                true
            }
            else -> {
                 false
            }
        }
    }

    /**
     * Ends the rental, first checking that the user stands inside the station area when the
     * settings require it. Throws ERROR_ENDING_RENTAL_OUTSIDE_STATION_REGION before any lock or
     * server call when the user is outside.
     */
    suspend fun endRental(carsharingImpl: CarsharingImpl, rental: Rental): Boolean {
        val regionParams = mutableMapOf<String, String>()
        regionParams["check_station_region_on_end_rental"] = lordedexImpl.settings.checkAllowedRegionForEndRental.toString()
        Analytics.getInstance().sendAnalytics("check_station_region", "full_ble", regionParams, null)
        val scheduledRental = rental.scheduledRental
        // A station id is chosen only for a scheduled rental that is not multi-day and has a start
        // station. The end station is preferred and the start station is the fallback. For
        // example, start 5 with no end station gives 5; start 5 with end 7 gives 7.
        val stationId = if (!rental.isMultiDayRental() && scheduledRental?.startStationId != null) {
            scheduledRental.endStationId ?: scheduledRental.startStationId
        } else {
            null
        }
        // With no station or with the setting off, the region check is skipped entirely.
        if(stationId == null || !lordedexImpl.settings.checkAllowedRegionForEndRental) {
            return endRentalWithLocationCheck(carsharingImpl, rental)
        } else {
            val station = try {
                // If the station cannot be fetched, the rental is still ended, without the region
                // check.
                carsharingImpl.getStation(stationId)
            } catch (e: Exception) {
                return endRentalWithLocationCheck(carsharingImpl, rental)
            }
            val geometry = station.geometryCoordinates
            // A station with no geometry is treated as allowed, and so is a location inside the
            // polygon.
            if (geometry != null && !isLocationInsidePolygon(geometry, locationUtil.latLng)) {
                val params = mutableMapOf<String, String>()
                params["inside_region"] = "false"
                params["check_station_region_on_end_rental"] = lordedexImpl.settings.checkAllowedRegionForEndRental.toString();
                Analytics.getInstance().sendAnalytics("end_rental_region_check", "full_ble", params, null)
                throw SdkException(SdkErrorCode.ERROR_ENDING_RENTAL_OUTSIDE_STATION_REGION)
            }
            val params = mutableMapOf<String, String>()
            params["inside_region"] = "true"
            params["check_station_region_on_end_rental"] = lordedexImpl.settings.checkAllowedRegionForEndRental.toString();
            Analytics.getInstance().sendAnalytics("end_rental_region_check", "full_ble", params, null)
            return endRentalWithLocationCheck(carsharingImpl, rental)
        }
    }

    /**
     * Looks up the rental's carsharing service to learn whether the end should include the user's
     * location, then runs the end sequence.
     */
    private suspend fun endRentalWithLocationCheck(carsharingImpl: CarsharingImpl, rental: Rental): Boolean {
        val serviceId = rental.serviceId
        // With no service id, the rental is ended without sending location.
        if (serviceId == null) {
            val params = mutableMapOf<String, String>()
            params["error"] = "Service id null"
            Analytics.getInstance().sendAnalytics("get_carsharing_services", "full_ble", params, null)
            return callEndRentalAndWaitForRentalUpdate(carsharingImpl, rental)
        }
        try {
            val getCarsharingService = lordedexImpl.getCarsharingService(serviceId, false)
            Analytics.getInstance().sendAnalytics("get_carsharing_services", "full_ble", null)
            // A null service, or a null flag on it, counts as location sharing off.
            return callEndRentalAndWaitForRentalUpdate(carsharingImpl, rental, getCarsharingService?.isSendLocationWhenEndRentalEnabled ?: false)
        } catch (e: Exception) {
            return if (e.cause is Error) {
                callEndRentalAndWaitForRentalUpdate(carsharingImpl, rental)
                val params = mutableMapOf<String, String>()
                params["error"] = (e.cause as Error).localizedMessage ?: ""
                Analytics.getInstance().sendAnalytics("get_carsharing_services", "full_ble", params, null)
                throw e
            } else {
                throw e
            }
        }
    }

    /**
     * Sends a cached offline end to the server, using the time stored with the cache entry instead
     * of the current time. The cached location is included only when
     * isSendLocationWhenEndRentalEnabled is true.
     */
    private suspend fun endRentalWithoutNetwork(
        endRentalWithoutNetworkData: EndRentalWithoutNetworkData,
        isSendLocationWhenEndRentalEnabled: Boolean = false
    ) {
        // Builds the request from the cached data, so a replay reports when the vehicle was
        // locked, not when the network came back.
        val endRentalRequest = if(isSendLocationWhenEndRentalEnabled){
            EndRentalRequest(
                endRentalWithoutNetworkData.endDateTime,
                userLocation = endRentalWithoutNetworkData.userLocation
            )
        }else {
            EndRentalRequest(endRentalWithoutNetworkData.endDateTime)
        }
        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                endRentalWithoutNetworkNetworkOnly(endRentalWithoutNetworkData,endRentalRequest )
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            when (e) {
                is HttpException -> {
                    throw CachingStrategy.handleHttpException(e)
                }
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    CachingStrategy.checkNetwork()
                    throw e
                }
                else -> {
                    throw e
                }
            }
        }
    }


    /**
     * Replays a cached end only when the device is online and shouldEndRentalWithoutNetwork
     * agrees. Otherwise it returns without doing anything.
     */
    private suspend fun endRentalWithoutNetworkIfNeeded(
        isSendLocationWhenEndRentalEnabled: Boolean = false
    ) {
        val isInternetReachable = NetworkAdapter.isOnline()
        if (shouldEndRentalWithoutNetwork(isInternetReachable)) {
            syncAndEndRentalWithoutNetwork(isSendLocationWhenEndRentalEnabled)
        }
    }

    /**
     * True only while executeEndRentalWithoutNetwork has a replay in progress. It is reset on both
     * success and failure, so a failed replay can be tried again later.
     */
    private var endRentalWithoutNetworkCalled = false

    private suspend fun executeEndRentalWithoutNetwork(
        isSendLocationWhenEndRentalEnabled: Boolean = false
    ) {
        // With nothing cached this returns quietly and the flag is never set.
        val endRentalWithoutNetwork = lordedexImpl.getEndRentalWithoutNetworkCache().get() ?: return
        endRentalWithoutNetworkCalled = true
        Timber.d("Making API for EndRentalWithoutNetwork Cache ")
        try {
            endRentalWithoutNetwork(endRentalWithoutNetwork, isSendLocationWhenEndRentalEnabled)
            Timber.d("API for EndRentalWithoutNetwork Cache success")

            endRentalWithoutNetworkCalled = false
            // The cache is cleared only after the server has accepted the replay, so a failed
            // attempt keeps the entry for a later try.
            clearEndRentalWithoutNetworkCache()
        } catch (error: Exception) {
            // The flag is reset before rethrowing, so the next call can start a new replay.
            endRentalWithoutNetworkCalled = false
            Timber.d("API for EndRentalWithoutNetwork Cache error ${error.cause}")
            throw error
        }
    }

    /**
     * True only when LordedexImpl reports offline and the setting is true. Elvis binds tighter
     * than &&, so a null setting counts as false.
     */
    private fun shouldAllowEndRentalWithNoNetwork():Boolean {
        return (LordedexImpl.isOffline() &&  lordedexImpl.settings
            .allowEndRentalWithNoNetwork ?: false)
    }

    /**
     * Allows a replay only when all four hold: online, no replay running, a cache entry for the
     * current rental, and a vehicle on that rental.
     */
    private fun shouldEndRentalWithoutNetwork(isInternetReachable: Boolean): Boolean {
        return isInternetReachable && !endRentalWithoutNetworkCalled && endRentalWithoutNetworkCacheAvailable() && lordedexImpl.getRental()?.vehicle != null
    }

    /**
     * Queues a one-off PureBleWorker that runs only with a connected network and carries
     * everything needed to end the rental on its own.
     */
    private fun startWorkManager(
        rentalId: Long,
        timeStamp: String,
        userLocation: UserLocation,
        serviceId: Long?
    ) {

        // The worker receives both base URLs and the end data, so it does not depend on this
        // repository's state.
        val data = workDataOf(
            "microservice_url" to microServiceBaseUrl,
            "base_url" to (lordedexImpl.config.getConfig("ENDPOINT_URL") as String),
            "rental_id" to rentalId,
            "time_stamp" to timeStamp,
            "latitude" to userLocation.latitude,
            "longitude" to userLocation.longitude,
            "service_id" to serviceId
        )
        // The job waits until a network connection is available.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // Linear backoff waits 10 s more on each retry (10 s, 20 s, 30 s…). The job asks to be
        // expedited and falls back to normal work once the expedited quota is used up.
        val workRequest = OneTimeWorkRequestBuilder<PureBleWorker>()
            .setConstraints(constraints)
            .setInputData(data)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
        WorkManager.getInstance(application).enqueue(workRequest)
        Timber.d("Pure BLW WorkManager initialized")
    }


    private fun storeEndRentalWithoutNetworkCache(endRentalWithoutNetworkData: EndRentalWithoutNetworkData){
        endRentalWithoutNetworkCache.set(endRentalWithoutNetworkData)
    }

    /**
     * Saves a MENSA end record to the cache, logs it, and queues the worker. The cache and the
     * worker get the same timestamp and location.
     */
    private fun storeEndRentalCache(rental: Rental, rentalVendor: Vendor){
        // UTC time, the same string later sent by both the cached replay and the worker.
        val endDateTime = DateUtil.getCurrentTimeInUtcFormat()
        Timber.d("Storing EndRentalWithoutNetwork Cache ")
        val latLng = LocationUtil.latLng
        val userLocation = UserLocation(latLng.latitude, latLng.longitude)
        storeEndRentalWithoutNetworkCache(
            EndRentalWithoutNetworkData(
                rental.id, endDateTime, rentalVendor, userLocation
            )
        )
        val params = mutableMapOf<String, String>()
        params["end_date_Time"] = endDateTime
        Analytics.getInstance().sendAnalytics("clear_keys_completed", "full_ble", params, null)
        // The worker is queued on every call, whether or not the server end that follows succeeds.
        startWorkManager(rental.id, endDateTime, userLocation, rental.serviceId)
    }

    /**
     * Replays a cached MENSA end after sending synthesis to the vehicle. It needs a current rental
     * with a vehicle vendor and throws RENTAL_ENDED_OVER_BLE when either is missing.
     */
    private suspend fun syncAndEndRentalWithoutNetwork(isSendLocationWhenEndRentalEnabled: Boolean = false) {
        val rental = lordedexImpl.getRental()
            ?: throw SdkException("Error getting vehicle", SdkErrorCode.RENTAL_ENDED_OVER_BLE)
        val vendor = rental.vehicle?.hardwareVendor
            ?: throw SdkException("Error getting vehicle", SdkErrorCode.RENTAL_ENDED_OVER_BLE)

        // Only MENSA vehicles take this path. Any other vendor gets an exception before anything
        // is sent.
        if (vendor != Vendor.MENSA) {
            throw SdkException("Vendor not mensa", SdkErrorCode.RENTAL_ENDED_OVER_BLE)
        }
        try {
            val sendSynthesis = lordedexImpl.hardwareManager.sendSynthesis(vendor)
            if (!sendSynthesis) {
                throw SdkException("Error sending synthesis", SdkErrorCode.RENTAL_ENDED_OVER_BLE)
            }

            executeEndRentalWithoutNetwork(isSendLocationWhenEndRentalEnabled)
        } catch (e: Exception) {
            // Any failure inside the try, including the synthesis exception thrown above, is
            // rewrapped as RENTAL_ENDED_OVER_BLE. The message comes from the original cause, or
            // "Error sending synthesis" when there is no cause.
            throw SdkException(
                e.cause?.message ?: "Error sending synthesis",
                SdkErrorCode.RENTAL_ENDED_OVER_BLE
            )
        }
    }

    /**
     * True only when there is a cached end and its rentalId equals the id of the rental the SDK
     * currently holds, so an entry left from another rental does not count.
     */
    internal fun endRentalWithoutNetworkCacheAvailable(): Boolean {
        return lordedexImpl.getEndRentalWithoutNetworkCache().get() != null && lordedexImpl.getEndRentalWithoutNetworkCache().get()?.rentalId == lordedexImpl.getRental()?.id
    }

    /**
     * Refreshes the current rental by its id within the RELAXED timeout. Unlike the public calls,
     * errors here are not mapped.
     */
    private suspend fun getRentalFromLordedex(): Rental {
        return withTimeout(TimeoutPolicy.RELAXED.timeout) {
            getRentalNetworkOnly()
        }
    }

    /**
     * Suspends until a rental update satisfies rentalCheckCondition, then resumes with the result
     * of checkRentalConditionAndHandleCompletion. It has no timeout of its own, so if no matching
     * update arrives, only cancellation of the caller ends the wait.
     */
    internal suspend fun executeRentalRequestAndWaitForObservableResponse(
        carsharingImpl: CarsharingImpl,
        rentalCheckCondition: (rental: Rental?) -> Boolean,
        isInstantRental: Boolean = false
    ): Boolean =
        suspendCancellableCoroutine { continuation ->
            var isRentalConditionComplete = false
            // Declared before it is assigned so the callback can hand it to
            // checkRentalConditionAndHandleCompletion for disposal.
            var rentalObservable: Observable? = null
            rentalObservable = lordedexImpl.observeRental { rental ->
                // Resume only once, on the first rental update that meets the condition
                if (!isRentalConditionComplete && rentalCheckCondition.invoke(rental)) {
                    isRentalConditionComplete = true
                    continuation.resume(
                        checkRentalConditionAndHandleCompletion(
                            carsharingImpl,
                            rentalObservable,
                            rental,
                            rentalCheckCondition,
                            isInstantRental
                        )
                    )
                }
            }
            // If observeRental delivered a matching rental during the call itself,
            // rentalObservable was still null inside the callback. It is disposed here now that it
            // has been assigned.
            if (isRentalConditionComplete) {
                rentalObservable?.dispose()
            }
            // Cancelling the caller also stops observing, so an abandoned wait does not keep its
            // listener.
            continuation.invokeOnCancellation { rentalObservable?.dispose() }
        }

    /**
     * Calls the service directly, with no timeout or error mapping, unlike the other server calls
     * here.
     */
    suspend fun abortEndRental(rentalId: Long){
        rentalApiService.abortEndRental(rentalId = rentalId)
    }

    /**
     * Cancels the rental on the server and waits until the observed rental is null. A rental
     * without a vehicle vendor returns false without contacting anything.
     */
    suspend fun cancelRental(carsharingImpl: CarsharingImpl, rental: Rental): Boolean {
        val rentalVendor = rental.vehicle?.hardwareVendor ?: return false
        try {
            // The synthesis result is ignored, but an exception from it goes to the outer catch
            // and is rethrown.
            lordedexImpl.hardwareManager.sendSynthesis(rentalVendor)

            // The current time is sent as the reservation end.
            val reservationEndTime = DateUtil.formatToDateTimeString(Date())
            try {
                withTimeout(TimeoutPolicy.RELAXED.timeout) {
                    cancelRentalNetworkOnly(rental, reservationEndTime)
                }
            } catch (e: Exception) {
                Timber.d(e, "Facing exception")
                when (e) {
                    is HttpException -> {
                        throw CachingStrategy.handleHttpException(e)
                    }
                    is TimeoutCancellationException, is IOException -> {
                        Timber.d("Marking network unreliable")
                        CachingStrategy.checkNetwork()
                        throw e
                    }
                    else -> {
                        throw e
                    }
                }
            }

            // Success means the local rental has been cleared, not just that the server replied.
            return executeRentalRequestAndWaitForObservableResponse(carsharingImpl, { it == null })
        } catch (e: Exception) {
            // Only errors whose cause is an Error with the RESPONSE_ERROR_BODY code lead to a
            // refresh. If the refetch itself throws, that exception propagates instead of the
            // original one.
            val cause = e.cause
            if (cause !is Error || cause.errorCode != SdkErrorCode.RESPONSE_ERROR_BODY.code) {
                throw e
            }
            // Refresh the local rental state before reporting the failure
            RentalFirebaseObservable.processUpdate(getRental(rental.id))
            throw e
        }
    }

    /**
     * Sends a score, a comment and the selected reasons for the rental, with the shared timeout
     * and error mapping. Nothing waits for a rental update.
     */
    suspend fun rateRental(rental: Rental, score: Int, comment: String, ratingReasons: List<RatingReason>) {
        try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                rateRentalNetworkOnly(rental, score, comment, ratingReasons)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            when (e) {
                is HttpException -> {
                    throw CachingStrategy.handleHttpException(e)
                }
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    CachingStrategy.checkNetwork()
                    throw e
                }
                else -> {
                    throw e
                }
            }
        }
    }

    /**
     * Fetches the agreement for any rental id. regenerateReport is passed straight to the server
     * call.
     */
    suspend fun getRentalAgreement(rentalId: Long, regenerateReport: Boolean): RentalAgreement {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                getRentalAgreementNetworkOnly(rentalId, regenerateReport)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            when (e) {
                is HttpException -> {
                    throw CachingStrategy.handleHttpException(e)
                }
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    CachingStrategy.checkNetwork()
                    throw e
                }
                else -> {
                    throw e
                }
            }
        }
    }

    /**
     * The server may return null, which is passed to the caller unchanged.
     */
    suspend fun getRatingReasons(): List<RatingReason>? {
        try {
            return withTimeout(TimeoutPolicy.RELAXED.timeout) {
                getRatingReasonsNetworkOnly()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            when (e) {
                is HttpException -> {
                    throw CachingStrategy.handleHttpException(e)
                }
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    CachingStrategy.checkNetwork()
                    throw e
                }
                else -> {
                    throw e
                }
            }
        }
    }

    /**
     * Same flow as createRental, but the vehicle is also unlocked once the rental is confirmed.
     */
    suspend fun createInstantRental(
        carsharingImpl: CarsharingImpl,
        vehicle: Vehicle,
        pricingId: String,
        mode: Customer.ProfileMode,
        reason: String?
    ): Boolean {
        return createRentalRequest(
            carsharingImpl,
            vehicle,
            true,
            pricingId,
            mode,
            reason
        )
    }

    /**
     * Creates a rental without unlocking. It returns true once the server reply or an observed
     * update carries a bluetoothEventId.
     */
    suspend fun createRental(
        carsharingImpl: CarsharingImpl,
        vehicle: Vehicle,
        pricingId: String,
        mode: Customer.ProfileMode,
        reason: String?
    ): Boolean {
        return createRentalRequest(
            carsharingImpl,
            vehicle,
            false,
            pricingId,
            mode,
            reason
        )
    }

    /**
     * Returns the server's ScheduledRental, but only after an observed rental appears. The Boolean
     * from that wait is discarded.
     */
    suspend fun createMultiDayRental(
        carsharingImpl: CarsharingImpl,
        vehicle: Vehicle,
        rentalHours: Double,
        multiDayServices: List<Service>
    ): ScheduledRental {
        val response = try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                createMultiDayRentalNetworkOnly(vehicle, multiDayServices, rentalHours)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            when (e) {
                is HttpException -> {
                    throw CachingStrategy.handleHttpException(e)
                }
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    CachingStrategy.checkNetwork()
                    throw e
                }
                else -> {
                    throw e
                }
            }
        }
        // Suspends until any non-null rental is observed.
        executeRentalRequestAndWaitForObservableResponse(carsharingImpl, { it != null })
        return response
    }

    /**
     * Runs on the IO dispatcher and refreshes the rental the SDK currently holds. It throws
     * OBJECT_NOT_VALID when there is none.
     */
    suspend fun getRental(): Rental = withContext(Dispatchers.IO){
        getRentalFromLordedex()
    }

    /**
     * Fetches any rental by id with the shared timeout and error mapping. It does not touch the
     * SDK's current rental.
     */
    suspend fun getRental(rentalId: Long): Rental {
        return try {
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                getRentalNetworkOnly(rentalId)
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            when (e) {
                is HttpException -> {
                    throw CachingStrategy.handleHttpException(e)
                }
                is TimeoutCancellationException, is IOException -> {
                    Timber.d("Marking network unreliable")
                    CachingStrategy.checkNetwork()
                    throw e
                }
                else -> {
                    throw e
                }
            }
        }
    }

    /**
     * Each NetworkCall class below receives this repository and is invoked right away through ().
     */
    private suspend fun cancelRentalNetworkOnly(
        rental: Rental,
        reservationEndTime: String
    ) = CancelRentalNetworkCall(this, rental, reservationEndTime)()

    private suspend fun rateRentalNetworkOnly(
        rental: Rental,
        rating: Int,
        comment: String,
        reason: List<RatingReason>
    ) = rateRentalCall(rental, rating, comment, reason)

    private suspend fun getRentalAgreementNetworkOnly(
        rentalId: Long,
        regenerateReport: Boolean
    ) = getRentalAgreementCall(rentalId, regenerateReport)

    private suspend fun getRatingReasonsNetworkOnly() =
        getRatingReasonsCall()

    /**
     * Uses the id of the rental the SDK currently holds and throws OBJECT_NOT_VALID when there is
     * none.
     */
    private suspend fun getRentalNetworkOnly() =
        getRentalCall(lordedexImpl.getRental()?.id ?: throw SdkException(SdkErrorCode.OBJECT_NOT_VALID))

    private suspend fun getRentalNetworkOnly(rentalId: Long) =
        getRentalCall(rentalId)

    /**
     * Used by both end paths in callEndRentalAndWaitForRentalUpdate, always inside the RELAXED
     * timeout.
     */
    private suspend fun endRentalNetworkOnly(rental: Rental, requestBody: EndRentalRequest) =
        EndRentalNetworkCall(this, rental, requestBody)()

    private suspend fun endRentalWithoutNetworkNetworkOnly(
        endRentalWithoutNetworkData: EndRentalWithoutNetworkData,
        requestBody: EndRentalRequest
    ) = endRentalWithoutNetworkCall(endRentalWithoutNetworkData, requestBody)

    private suspend fun createMultiDayRentalNetworkOnly(
        vehicle: Vehicle,
        multiDayServices: List<Service>,
        rentalHours: Double
    ) = CreateMultiDayRentalNetworkCall(this, vehicle, multiDayServices, rentalHours)()

    /**
     * fromReservation is filled from isInstantRental by createRentalRequest.
     */
    private suspend fun createRentalRequestNetwork(
        customer: Customer,
        vehicle: Vehicle,
        fromReservation: Boolean,
        pricingId: String,
        hardwareProviderInfo: Map<String, String>?,
        mode: Customer.ProfileMode,
        reason: String?
    ) = CreateRentalNetworkCall(this, customer, vehicle, fromReservation, pricingId, hardwareProviderInfo, mode, reason)()

}
