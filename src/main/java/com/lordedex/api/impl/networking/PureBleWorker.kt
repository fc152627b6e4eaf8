/*
 * A WorkManager coroutine worker for ending a rental over BLE. It first tries to run as a
 * foreground service with a notification, then reads the rental inputs from its input data and
 * builds two Retrofit services from one client. Any CacheEntry records in the local cache are
 * posted one by one, and the end-rental request is sent only after every post has succeeded. The
 * services are lateinit fields set inside doWork, so callEndRental works only after doWork has
 * created them. The Result returned by callEndRental becomes the worker's result, and any
 * exception leaves the starting failure in place.
 */
package com.lordedex.api.impl.networking

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.device.EntityStore
import com.lordedex.api.R
import com.lordedex.api.analytics.Analytics
import com.lordedex.api.analytics.AnalyticsHandlerImpl
import com.lordedex.api.data.database.LordedexDatabase
import com.lordedex.api.data.network.services.HardwareApiService
import com.lordedex.api.data.network.services.ServicesApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.cache.generic.RoomGenericCacheManager
import com.lordedex.api.impl.responses.EndRentalRequest
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.UserLocation
import com.lordedex.api.impl.utils.AuthenticationUtils
import com.lordedex.api.impl.utils.RetrofitClient
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException
import synthesis.CacheEntry
import timber.log.Timber
import java.io.IOException

/**
 * This background service is responsible to run all the sync activities related to BLE only
 */
class PureBleWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    /**
     * Holds the auth and environment tokens; the two token getters read it again on each request,
     * so a token stored between calls is picked up.
     */
    private val calleBexPreferences: SharedPreferences =
        appContext.getSharedPreferences("callebex_shared_preferences", Context.MODE_PRIVATE)

    companion object {
        // Passed to ForegroundInfo on every run, so each run posts its notification under the same
        // id.
        private const val NOTIFICATION_ID = 3562

        //INPUT PARAMS
        const val RENTAL_ID = "rental_id"
        const val TIME_STAMP = "time_stamp"
        const val BASE_URL = "base_url"
        const val MICROSERVICE_URL = "microservice_url"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        // When this key is absent, doWork reads -1, and callEndRental then skips the service
        // lookup and sends no location.
        const val SERVICE_ID = "service_id"
    }

    /**
     * A shared cache manager backed by the database's general cache DAO, wrapped by the
     * HardwareSDKCacheManager below.
     */
    private val genericCacheManager =
        RoomGenericCacheManager.getInstance(
            LordedexDatabase.getInstance(appContext).generalCacheDao,
            AnalyticsHandlerImpl()
        )

    /**
     * Nullable and internal; when it is null, the upload step in doWork is skipped and the
     * fallback branch calls end rental directly.
     */
    internal var cacheManager: EntityStore? = HardwareSDKCacheManager(genericCacheManager)

    //EXCEPTION HANDLER
    private val exceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            // Logs only the message, so an exception whose message is null leaves no log line
            // here.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.message?.let {
                    Timber.e("Error $it")
                }
            }
        }
    /**
     * Both services are assigned in doWork before any network call; calling callEndRental earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var servicesApiService: ServicesApiService
    private lateinit var mensaApiService: HardwareApiService

    /**
     * WorkManager may call this, and doWork also calls it directly to start foreground mode.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(
            NOTIFICATION_ID,
            createNotification()
        )
    }

    private fun createNotification(): Notification {
        // The channel is created before the builder is used because the builder needs its id.
        val channelId: String = createNotificationChannel("BLE_SERVICE", "BLE Background Service")
        return NotificationCompat.Builder(applicationContext, channelId)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSmallIcon(R.drawable.notification_icon)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        val channel =
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        // Private visibility hides the notification's content on a secure lock screen.
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
        (service as NotificationManager).createNotificationChannel(channel)
        return channelId
    }

    private fun getAuthToken(): String {
        // The token is prefixed with the "JWT " scheme and sent as the auth header on both API
        // calls.
        return "JWT " + calleBexPreferences.getString("authToken", "")
    }

    private fun getEnvironmentToken(): String {
        // The elvis operator turns a null result from getString into a non-null String.
        return calleBexPreferences.getString("environmentToken", "") ?: ""
    }

    /**
     * The background worker thread for calling synthesis api
     * and after the successful call, it calls the end rental api
     */
    override suspend fun doWork(): Result {
        // Stays failure unless a callEndRental call finishes inside networkOnly and assigns its
        // result.
        var endRentalResult: Result = Result.failure()
        try {
            // setForeground throws IllegalStateException when a foreground service can't be
            // started; the error is printed and the work continues as ordinary background work.
            setForeground(getForegroundInfo())
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        Analytics.getInstance(
        ).sendAnalytics("work_manager_invoked", "full_ble", null)

        Timber.d("Sync synthesis and call end rental")

        val microserviceUrl = this.inputData.getString(MICROSERVICE_URL) ?: ""
        val baseUrl = this.inputData.getString(BASE_URL) ?: ""
        // Missing inputs fall back to defaults: rentalId 0, latitude and longitude 0.0, and the
        // string fields empty.
        val rentalId: Long = this.inputData.getLong(RENTAL_ID, 0)
        val timestamp: String = this.inputData.getString(TIME_STAMP) ?: ""
        val latitude: Double = this.inputData.getDouble(LATITUDE, 0.0)
        val longitude: Double = this.inputData.getDouble(LONGITUDE, 0.0)
        val serviceId: Long = this.inputData.getLong(SERVICE_ID, -1)
        val userLocation = UserLocation(latitude, longitude)

        // The environment token and baseUrl configure the one client that both services below
        // share.
        val mAuthenticationUtils = AuthenticationUtils(getEnvironmentToken())
        val retrofitClient =
            RetrofitClient(
                applicationContext,
                mAuthenticationUtils,
                baseUrl,
                AnalyticsHandlerImpl()
            )
        mensaApiService = retrofitClient.client.create(HardwareApiService::class.java)
        servicesApiService = retrofitClient.client.create(ServicesApiService::class.java)

        // The elvis branch runs whenever this whole let expression is null, and that value is the
        // last expression of the branch taken, not only a null cache.
        cacheManager?.getAll(
            CacheEntry::class.java
        )?.let { otaListFromCache ->
            if (otaListFromCache.isNotEmpty()) {
                try {
                   // Entries are posted in list order; the first failure jumps to the catch, so
                   // the remaining entries and end rental are skipped and the cache keeps every
                   // entry.
                   for (ota in otaListFromCache) {
                       mensaApiService.postBLESynthesis(
                               baseUrl, getEnvironmentToken(), getAuthToken(), ota
                       )
                        Timber.d("Synthesis sent $ota")
                    }
                    Timber.d("Sync synthesis  done")
                    Analytics.getInstance(
                    ).sendAnalytics("sync_synthesis_completed", "full_ble", null)
                     // The cache is cleared only after networkOnly returns normally, so a thrown
                     // network error keeps the entries. A non-successful end-rental response still
                     // clears them, because it returns failure instead of throwing.
                     withContext(Dispatchers.IO + exceptionHandler) {
                        networkOnly {
                            endRentalResult =
                                callEndRental(
                                    microserviceUrl,
                                    rentalId,
                                    timestamp,
                                    userLocation,
                                    serviceId
                                )
                        }
                         cacheManager?.clearAll(CacheEntry::class.java)
                    }


                } catch (e: Exception) {
                    // This also catches errors rethrown by networkOnly from the end-rental call,
                    // and the result is set back to failure.
                    Timber.d("Sync synthesis error ${e.localizedMessage}")
                    endRentalResult = Result.failure()
                    Analytics.getInstance(
                    ).sendAnalytics("sync_synthesis_completed", "full_ble",
                        mutableMapOf<String, String>().apply {
                            put("error", e.localizedMessage ?: "")
                        }, null)
                }

            } else {
                // Nothing is cached, so end rental runs at once and there is nothing to clear.
                Timber.d("No synthesis to sync")
                Analytics.getInstance(
                ).sendAnalytics("sync_synthesis_completed", "full_ble", null)
                withContext(Dispatchers.IO + exceptionHandler) {
                    networkOnly {
                        endRentalResult =
                            callEndRental(microserviceUrl, rentalId, timestamp, userLocation, serviceId)
                    }
                }

            }
        } ?: run {
            // No cache manager, no cached list, or the cache manager went away before clearing
            Timber.d("Sync synthesis empty")
            // Same end-rental call as in the empty-list branch, with no cache clearing.
            withContext(Dispatchers.IO + exceptionHandler) {
                networkOnly {
                    endRentalResult =
                        callEndRental(microserviceUrl, rentalId, timestamp, userLocation, serviceId)
                }
            }

        }
        // The final Result is logged and sent as analytics before it is returned to WorkManager.
        Timber.d("Pure BLE result $endRentalResult")
        Analytics.getInstance(
        ).sendAnalytics("work_manager_result",
            "full_ble", mutableMapOf<String, String>().apply {
                put("result", endRentalResult.toString())
            }, null)
        return endRentalResult
    }


    /**
     * Uses the lateinit services, so it depends on doWork having run first.
     */
    suspend fun callEndRental(
        microServiceBaseUrl: String,
        rentalId: Long,
        timeStamp: String,
        userLocation: UserLocation,
        serviceId: Long
    ): Result {
        Timber.d("Calling end get service api")
        var carsharingService: Service? = null
        // -1 is the value doWork reads when no service id was given; any other id fetches the
        // service settings, and an error in that fetch propagates to networkOnly.
        if (serviceId != -1L) {
            carsharingService =
                    servicesApiService.getCarsharingService(serviceId = serviceId.toString())
        }
        // The == true check also covers a null service. Example: with serviceId -1,
        // carsharingService stays null, so the request carries only the timestamp.
        val endRentalRequest = if (carsharingService?.isSendLocationWhenEndRentalEnabled == true) {
            Timber.d("Calling end rental with user location")
            EndRentalRequest(timeStamp, userLocation)

        } else {
            Timber.d("Calling end rental without user location")
            EndRentalRequest(timeStamp)
        }

        // Sent to the microservice base URL passed in, not the baseUrl used for the synthesis
        // posts.
        val endRentalResponse = mensaApiService.endRentalOverBle(
                microServiceBaseUrl,
                getEnvironmentToken(),
                getAuthToken(),
                rentalId,
                endRentalRequest
        )
        // A non-2xx response returns failure without throwing, so networkOnly sees no error.
        return if (endRentalResponse.isSuccessful) {
            Analytics.getInstance(
            ).sendAnalytics("end_rental_without_network", "full_ble", null)
            Result.success()
        } else {
            Analytics.getInstance(
            ).sendAnalytics(
                "end_rental_without_network",
                "full_ble",
                mutableMapOf<String, String>().apply {
                    // Reading the error body as a string consumes it; a null body is sent as an
                    // empty string.
                    put("error", endRentalResponse.errorBody()?.string() ?: "")
                },
                null
            )
            Result.failure()
        }
    }

    /**
     * Network-only [block]. Marks unreliable if encounters a network error.
     */
    @Throws(CancellationException::class, HttpException::class, IOException::class)
    private suspend fun networkOnly(block: suspend () -> Unit) {
        try {
            // The timeout covers both the block and the checkNetwork call after it.
            withTimeout(TimeoutPolicy.RELAXED.timeout) {
                block()
                CachingStrategy.checkNetwork()
            }
        } catch (e: Exception) {
            Timber.d(e, "Facing exception")
            if (e is HttpException) {
                // An HTTP error is swapped for whatever handleHttpException returns, so the throw
                // below is never reached for it.
                throw CachingStrategy.handleHttpException(e)
            } else if (e is TimeoutCancellationException || e is IOException) {
                Timber.d("Marking network unreliable")
                // TimeoutCancellationException is a CancellationException and therefore an
                // Exception, so a timeout from withTimeout reaches this branch.
                CachingStrategy.checkNetwork()
            }
            // Every other exception is rethrown unchanged, so the caller always sees the failure.
            throw e
        }
    }
}
