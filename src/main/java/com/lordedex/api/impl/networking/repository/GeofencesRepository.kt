/*
 * Fetches geofences under the relaxed timeout and connects geofence notifications to the helper.
 * On a successful fetch, getGeofences asks the caching strategy to check the network. On failure
 * it logs the error, converts HTTP errors through the strategy and rethrows everything else.
 * observeGeofenceNotifications starts the helper's listener only when geofenceServices is
 * non-null, and it registers an observable in every case. clearGeofences then goes through the
 * same helper, so listeners and observers share the helper's state.
 */
package com.lordedex.api.impl.networking.repository

import android.content.Context
import com.lordedex.api.data.network.services.GeofencesApiService
import com.lordedex.api.data.network.strategies.CachingStrategy
import com.lordedex.api.data.network.strategies.TimeoutPolicy
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.networking.repository.carsharingservice.CarsharingServiceApiService
import com.lordedex.api.impl.responses.AppNotificationInfo
import com.lordedex.api.impl.responses.Geofence
import com.lordedex.api.impl.utils.geofence.GeofenceHelper
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import retrofit2.HttpException

/**
 *
 * Geofence Repository
 **/
class GeofencesRepository(
    private val geofencesApiService: GeofencesApiService,
    private val carsharingServiceApiService: CarsharingServiceApiService,
    private val geofenceHelper: GeofenceHelper,
    private val cachingStrategy: CachingStrategy = CachingStrategy
) {


    /**
     * Every failure ends in a throw, so callers never receive an empty fallback list.
     */
    suspend fun getGeofences(): List<Geofence> = try {
        withTimeout(TimeoutPolicy.RELAXED.timeout) {
            geofencesApiService.getGeofences().also { CachingStrategy.checkNetwork() }
        }
    } catch (e: Exception) {
        Timber.d(e, "Facing exception")
        if (e is HttpException) {
            // Callers see the exception the strategy builds instead of the raw HttpException.
            throw cachingStrategy.handleHttpException(e)
        }
        // Timeouts and I/O failures make the strategy re-check the network
        if (e is TimeoutCancellationException || e is IOException) {
            Timber.d("Marking network unreliable")
            cachingStrategy.checkNetwork()
            throw e
        }
        throw e
    }

    fun observeGeofenceNotifications(
        lordedexImpl: LordedexImpl,
        context: Context,
        catch: (Error) -> Unit,
        appNotificationInfo: (appNotificationInfo: AppNotificationInfo) -> Unit
    ): Observable {
        val geofenceServices = carsharingServiceApiService.geofenceServices
        // When geofenceServices is null, no listener starts, yet an observable is still returned
        // below.
        geofenceServices?.run {
            geofenceHelper.startGeofenceServiceListener(
                context, geofenceServices, lordedexImpl, catch
            )
        }
        return geofenceHelper.addObservable(catch, appNotificationInfo)
    }

    fun clearGeofences() {
        geofenceHelper.clear()
    }
}
