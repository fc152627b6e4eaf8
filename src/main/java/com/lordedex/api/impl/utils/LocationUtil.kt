/*
 * A singleton that starts fused location updates once, keeps the latest LatLng, caches it and
 * sends every update to the observables in a shared queue. startLocation must run before
 * addObservable, because registration is refused until the started flag is set. The first update
 * also sends a one-time launch analytics event. The first observable to register arms a
 * five-second timer, and if no live fix has arrived by then, every observer gets the cached
 * location. In private mode a dummy location from the settings is pushed and no real updates are
 * requested.
 */
package com.lordedex.api.impl.utils

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.res.Resources
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

import androidx.annotation.VisibleForTesting

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.analytics.interfaces.models.AnalyticsData
import com.lordedex.api.impl.observables.LocationObservable
import com.lordedex.api.impl.utils.permission.PermissionChecker
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.offline.objectcache.LocationCache
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException

import java.util.concurrent.ConcurrentLinkedQueue

object LocationUtil {

    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Stays true until the first update passes through sendLocationUpdates; it controls both the
     * launch analytics event and the cached-location fallback.
     */
    private var firstLaunch = true
    private var locationCache: LocationCache? = null
    private var locationListenerStarted = false
    /**
     * Held in a field so tests can swap it through setLordedexCompanionForTesting.
     */
    private var lordedexCompanion = Lordedex
    /**
     * Used as the minimum distance change in metres, and the two values below are milliseconds.
     */
    private const val SMALLEST_DISPLACEMENT: Float = 5.0f
    private const val LOCATION_INTERVAL: Long = 1000
    private const val LOCATION_TIMEOUT: Long = 5000

    /**
     * LatLng(0.0, 0.0) means no location yet, following hasLocation.
     */
    var latLng: LatLng = LatLng(0.0, 0.0)
        private set

    fun addObservable(
        `catch`: (error: Error) -> Unit,
        update: (observable: LocationObservable, location: LatLng) -> Unit
    ): LocationObservable {
        // The observable is assigned after it is built so the wrapping lambda can pass the
        // observable itself to update.
        var observer: LocationObservable? = null
        val locationObservable = addObservable(`catch`) { latLng: LatLng ->
            observer?.let { update(it, latLng) }
        }
        observer = locationObservable
        return locationObservable
    }

    fun addObservable(
        `catch`: (error: Error) -> Unit,
        update: (location: LatLng) -> Unit
    ): LocationObservable {

        val locationObservable = LocationObservable(`catch`, update)

        if (!locationListenerStarted) {
            // When not started, the observable is reported through catch and returned, but it is
            // never queued, so it receives no updates.
            `catch`(Error(SdkException(SdkErrorCode.LOCATION_LISTENER_NOT_STARTED)))
        } else {
            locationObservables.add(locationObservable)
            // A location that is already known is delivered at once instead of waiting for the
            // next fix.
            if (latLng.hasLocation()) {
                update(latLng)
            }

            // The timer is armed only when this registration makes the queue hold exactly one
            // entry.
            if (locationObservables.size == 1) {
                // if no location arrived before the timeout, fall back to the cached one
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        // The cache is created only in the non-private branch of startLocation, so
                        // in private mode this does nothing.
                        locationCache?.let { cache ->
                            val cachedLocation = cache.get() as LatLng?
                            cachedLocation?.let { loc ->
                                if (firstLaunch) {
                                    runOnUiThread {
                                        locationObservables.forEach {
                                            it.onLocationChange(loc)
                                        }
                                    }
                                }
                            }
                        }
                    },
                    LOCATION_TIMEOUT
                )
            }
        }

        return locationObservable
    }

    fun removeObservable(observable: LocationObservable) {
        locationObservables.remove(observable)
    }

    fun startLocation(context: Context) {
        // The private-mode branch sets the flag and pushes the dummy location before checking
        // anything, so observers already have it even if a check below then throws.
        if (lordedexCompanion.instance.settings.privateMode) {
            locationListenerStarted = true
            sendLocationUpdates(lordedexCompanion.instance.settings.dummyLatLng)
            if (!checkLocationPermission(context)) {
                throw SdkException(SdkErrorCode.LOCATION_PERMISSION_MISSING)
            }
            if (!isGpsEnabled(context) && !isNetworkEnabled(context)) {
                throw SdkException(SdkErrorCode.LOCATION_PROVIDER_UNAVAILABLE)
            }
        } else {
            // Calling this again after a successful start does nothing.
            if (locationListenerStarted) {
                return
            }
            if (!checkLocationPermission(context)) {
                throw SdkException(SdkErrorCode.LOCATION_PERMISSION_MISSING)
            }

            // Either provider is enough, and the exception is thrown only when GPS and network are
            // both off.
            if (!isGpsEnabled(context) && !isNetworkEnabled(context)) {
                throw SdkException(SdkErrorCode.LOCATION_PROVIDER_UNAVAILABLE)
            }

            // The flag is set only after both checks pass, so a call that threw can be retried
            // later.
            locationListenerStarted = true

            // The client and the cache are created once and then reused, and tests can inject the
            // client through the setter.
            if (fusedLocationClient == null) {
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            }

            if (locationCache == null) {
                locationCache = LocationCache(context)
            }

            // get location from fused location
            fusedLocationClient?.let {
                // Callbacks are delivered on the looper of the thread that calls startLocation.
                it.requestLocationUpdates(
                    getLocationRequest(),
                    object : LocationCallback() {
                        override fun onLocationResult(result: LocationResult) {
                            super.onLocationResult(result)
                            result?.let {
                                // Only the newest location in a batched result is forwarded.
                                val location = it.lastLocation
                                location?.let {
                                    sendLocationUpdates(it.toLatLng())
                                }
                            }
                        }
                    },
                    Looper.myLooper()
                )
            }
        }
    }

    fun getRoundedLatLng(): LatLng {
        return latLng.getRoundedLatLng()
    }

    fun getLocaleString(): String {
        // The first system locale, joined as language-country, so English in the United States
        // gives "en-US".
        val locale =
            Resources.getSystem().configuration.locales.get(0)
        return locale.language + "-" + locale.country
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isGpsEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun isNetworkEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    private var permissionChecker: PermissionChecker? = null

    fun checkLocationPermission(context: Context): Boolean {
        // The checker is built with the first context passed in and reused after that, and
        // setPermissionChecker(null) makes the next call build a new one.
        if (permissionChecker == null) {
            permissionChecker = PermissionChecker(context)
        }
        return permissionChecker?.checkPermission(ACCESS_FINE_LOCATION) ?: false
    }

    /**
     * The order is store, cache, one-time analytics, then notify, so observers can read latLng and
     * see the new value.
     */
    private fun sendLocationUpdates(latLng: LatLng) {
        this.latLng = latLng
        locationCache?.set(latLng)

        if (firstLaunch) {
            sendLaunchLocation(this.latLng)
        }

        // notify all observables
        locationObservables.forEach {
            it.onLocationChange(latLng)
        }
    }

    private fun sendLaunchLocation(latLng: LatLng) {
        // The flag is cleared before sending, which keeps this event to the first update only.
        firstLaunch = false
        val data =
            AnalyticsData()
        // The event is always sent, and the lat and lng entries are added only when location
        // collection is enabled.
        if (lordedexCompanion.instance.settings.enableLocationCollection) {
            data.addEntry("lat", latLng.latitude)
            data.addEntry("lng", latLng.longitude)
        }
        lordedexCompanion.sendAnalytics(
            "",
            "app_launch_user_location",
            data,
            null
        )
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun resetStateForTesting() {
        latLng = LatLng(0.0, 0.0)
        locationListenerStarted = false
        firstLaunch = true
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun setFusedLocationProviderClient(fusedLocationProviderClient: FusedLocationProviderClient?) {
        fusedLocationClient = fusedLocationProviderClient
    }

    internal fun setPermissionChecker(newPermissionChecker: PermissionChecker?) {
        permissionChecker = newPermissionChecker
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun setLocationListenerStarted(started: Boolean) {
        locationListenerStarted = started
    }

    internal fun clearList() {
        locationObservables.clear()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun setLocation(location: LatLng?) {
        latLng = location ?: LatLng(0.0, 0.0)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun setLordedexCompanionForTesting(companion: Lordedex.Companion) {
        lordedexCompanion = companion
    }

    private fun getLocationRequest(): LocationRequest {
        // Requests high-accuracy updates every 1000 ms, delivered only after a move of at least 5
        // m.
        return LocationRequest().apply {
            interval = LOCATION_INTERVAL
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            smallestDisplacement = SMALLEST_DISPLACEMENT
        }
    }

    /**
     * A concurrent queue, so the timer, the location callback and add/remove calls can iterate and
     * change it without a ConcurrentModificationException.
     */
    internal val locationObservables = ConcurrentLinkedQueue<LocationObservable>()

}
