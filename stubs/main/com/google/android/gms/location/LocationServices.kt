// Stand-in for Google Play services' location entry point (play-services-location's
// LocationServices). Its fused client needs the Play services program on the device, which the
// host lacks (the real one fails with ApiException 17, API not available); here it reads the
// host's own LocationManager through the passive provider, which gets every provider's fixes (a
// device's, or those a test sets through Robolectric's ShadowLocationManager). The geofencing
// client and the rest of play-services-location (requests, results, availability) are the served
// library.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.internal.location.zzct
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy

object LocationServices {

    /** Only the members the app calls; any other throws UnsupportedOperationException. */
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = LocationManager.PASSIVE_PROVIDER
        val client = FusedLocationProviderClient::class.java
        return Proxy.newProxyInstance(client.classLoader, arrayOf(client)) { self, method, args ->
            when (method.name) {
                "equals" -> self === args[0]
                "hashCode" -> System.identityHashCode(self)
                "toString" -> "FusedLocationProviderClient($provider)"
                // LocationAvailability.zza is the library's "available", zzb its "unavailable".
                "getLocationAvailability" -> Tasks.forResult(
                    if (manager.isLocationEnabled) LocationAvailability.zza else LocationAvailability.zzb
                )
                // A cached fix no older than the request allows, else the next one.
                "getCurrentLocation" -> {
                    val maxAge = (args[0] as? CurrentLocationRequest)?.maxUpdateAgeMillis ?: 0L
                    val last = manager.getLastKnownLocation(provider)
                    if (last != null && SystemClock.elapsedRealtime() - last.elapsedRealtimeNanos / 1_000_000 <= maxAge) {
                        Tasks.forResult(last)
                    } else {
                        val result = TaskCompletionSource<Location>()
                        manager.getCurrentLocation(provider, null, context.mainExecutor) { result.trySetResult(it) }
                        result.task
                    }
                }
                "requestLocationUpdates" -> {
                    val request = args[0] as LocationRequest
                    val callback = args[1] as LocationCallback
                    val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
                    manager.requestLocationUpdates(
                        provider, request.intervalMillis, request.minUpdateDistanceMeters, listener, args[2] as Looper?
                    )
                    Tasks.forResult<Void>(null)
                }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as FusedLocationProviderClient
    }

    @JvmStatic
    fun getGeofencingClient(context: Context): GeofencingClient = zzct(context)
}
