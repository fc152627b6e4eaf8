/*
 * Singleton that turns fetched Geofence records into Play Services circular enter-geofences,
 * grouped by service id, and registers them with a PendingIntent to
 * GeofenceTransitionsIntentService. `startGeofenceServiceListener` loads the records once,
 * `addGeofences` fills the per-service lists, and `startInternal` first removes the request ids
 * saved in preferences from the last registration, then adds the union for the given services and
 * saves their ids. On an enter event, `handleGeofenceTransitionEnter` checks the current rental
 * and notifies observers at most once per geofence id until `clear`. If no observer exists yet,
 * the geofence is queued for the next one added. All of this state lives in memory, and only
 * `startInternal` is synchronized.
 */
package com.lordedex.api.impl.utils.geofence

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.lordedex.api.impl.networking.LordedexImpl
import com.lordedex.api.impl.observables.GeofenceEnteredObservable
import com.lordedex.api.impl.responses.AppNotificationInfo
import com.lordedex.api.impl.responses.Geofence
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.utils.GeofenceTransitionsIntentService
import com.lordedex.api.impl.utils.MassivSharedPreferences
import com.lordedex.api.impl.utils.get
import com.lordedex.api.impl.utils.put
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.utils.LogUtil
import com.google.android.gms.location.Geofence as LocationGeofence
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

object GeofenceHelperImpl: GeofenceHelper {

    /**
     * Ids that have already fired. The check before firing keeps each geofence to a single
     * notification until `clear()` empties this list.
     */
    private val dispatchedGeofenceEventId = ArrayList<Long>()
    /**
     * Maps a service id to its geofences. One geofence object may sit in several lists, and the
     * lists only ever grow.
     */
    private val serviceGeofences = LongSparseArray<MutableList<LocationGeofence>>()
    private var observers = mutableListOf<GeofenceEnteredObservable>()
    /**
     * Null means the records were never fetched, which makes `startGeofenceServiceListener` fetch
     * them.
     */
    internal var geofences: List<Geofence>? = null
    /**
     * Holds the request ids of the last registration, so they can be removed before a new set is
     * added.
     */
    private val ACTIVE_GEOFENCES_PREFERENCE_KEY = "com.lordedex.api.ActiveGeogences"
    /**
     * While true, `startInternal` skips registration.
     */
    private var isGeofenceServiceInitialized = AtomicBoolean(false)
    /**
     * Geofences entered while no observer was registered. `addObservable` delivers them and then
     * empties the list.
     */
    private var pendingGeofences = mutableListOf<Geofence>()

    /**
     * Only records with a radius above 0, a location and a non-null services list are built;
     * `return@let` skips the rest. The request id is the record id as a string, so `getGeofence`
     * can map an event back to its record.
     */
    internal fun addGeofences() {
        geofences?.forEach { geofence ->
            geofence.radius?.let { radius ->
                if (radius > 0f) {
                    geofence.location?.let { location ->
                        addGeofences(
                            radius = radius,
                            latitude = location.latitude,
                            longitude = location.longitude,
                            services = location.services ?: return@let,
                            geofenceId = geofence.id.toString(),
                        )
                    }
                }
            }
        }
    }

    /**
     * An out-of-range latitude, longitude or radius throws IllegalArgumentException. That aborts
     * the loop in `addGeofences` for all remaining records.
     */
    private fun addGeofences(
        radius: Float,
        latitude: Double,
        longitude: Double,
        services: Iterable<Long>,
        geofenceId: String
    ) {
        // Validate the request ID, coordinates and radius before creating the geofence
        Preconditions.checkNotNull(geofenceId, "Request ID can't be set to null")
        Preconditions.checkArgument(
            latitude >= -90.0 && latitude <= 90.0,
            "Invalid latitude: $latitude"
        )
        Preconditions.checkArgument(
            longitude >= -180.0 && longitude <= 180.0,
            "Invalid longitude: $longitude"
        )
        Preconditions.checkArgument(radius > 0f, "Invalid radius: $radius")
        // A circular geofence that never expires and reports entering.
        val newGeofence = LocationGeofence.Builder()
            .setRequestId(geofenceId)
            .setTransitionTypes(LocationGeofence.GEOFENCE_TRANSITION_ENTER)
            .setCircularRegion(latitude, longitude, radius)
            .setExpirationDuration(LocationGeofence.NEVER_EXPIRE)
            .build()
        // With services [1, 2], the same geofence is appended to the list for 1 and the list for
        // 2.
        services.forEach { id ->
            getListByService(id).add(newGeofence)
        }
    }

    /**
     * Null entries are dropped, and a null or empty result throws IllegalArgumentException.
     * INITIAL_TRIGGER_ENTER makes a device that is already inside a region get an enter event as
     * soon as it is registered.
     */
    private fun buildGeofencingRequest(geofences: List<LocationGeofence?>?): GeofencingRequest {
        val locationGeofenceList = mutableListOf<LocationGeofence>()
        if (geofences != null && !geofences.isEmpty()) {
            geofences.forEach { geofence ->
                geofence?.let { nonNullGeofence ->
                    locationGeofenceList.add(nonNullGeofence)
                }
            }
        }
        Preconditions.checkArgument(
            !locationGeofenceList.isEmpty(),
            "No geofence has been added to this request."
        )
        return GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(locationGeofenceList)
            .build()
    }

    private fun getGeofence(requestId: String?): Geofence? {
        // "42" finds the record with id 42. A null id returns null, and a non-numeric id makes
        // `toLong` throw NumberFormatException.
        val requestIdLong = requestId?.toLong() ?: return null
        return geofences?.firstOrNull { geofence ->
            geofence.id == requestIdLong
        }
    }

    /**
     * Creates and stores an empty list the first time a service id is seen, so callers can always
     * append to the result.
     */
    private fun getListByService(serviceId: Long): MutableList<LocationGeofence> {
        val serviceGeofences = serviceGeofences
        var list = serviceGeofences[serviceId]
        if (list == null) {
            list = ArrayList<LocationGeofence>()
            serviceGeofences.put(serviceId, list)
        }

        return list
    }

    private fun fireGeofenceObservers(context: Context, geofence: Geofence) {
        // The id is marked as dispatched even when the geofence is only queued, so it will not be
        // queued again.
        setGeofenceEventDispatched(geofence.id)
        if (observers.isEmpty()) {
            pendingGeofences.add(geofence)
        } else {
            // Every observer receives every AppNotificationInfo of the geofence. An
            // IllegalStateException is logged and delivery continues, but other exceptions
            // propagate.
            observers.forEach { observable ->
                geofence.appNotificationInfos?.forEach { appNotificationInfo ->
                    try {
                        observable.onGeofenceEnter(appNotificationInfo)
                    } catch (exception: IllegalStateException) {
                        Timber.d("illegalStateException ${exception.localizedMessage}")
                        LogUtil.geofence(context, "onGeofenceTransition illegalStateException ${exception.localizedMessage}")
                    }
                }
            }
        }
    }

    private fun hasDispatchedGeofenceEvent(geofenceId: Long): Boolean =
        dispatchedGeofenceEventId.contains(geofenceId)

    private fun setGeofenceEventDispatched(geofenceId: Long) {
        dispatchedGeofenceEventId.add(geofenceId)
    }

    /**
     * Synchronized on the object, so concurrent starts run one at a time.
     */
    @Synchronized
    internal fun startInternal(context: Context, services: Set<Service>) {
        if (!isGeofenceServiceInitialized.get()) {
            val intent = Intent(context, GeofenceTransitionsIntentService::class.java)
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call resolve to the same
            // PendingIntent for the service.
            val geofencePendingIntent = PendingIntent.getService(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Merges the lists of the given services and keeps one geofence per request id. For
            // example, service 1 with [A, B] and service 2 with [B, C] gives [A, B, C]. When the
            // result is empty or fine location is not granted, nothing is removed or added.
            services.flatMap { service -> getListByService(service.id) }
                .distinctBy { it.requestId }.also { geofenceList ->
                    if (geofenceList.isNotEmpty()) {
                        if (ContextCompat.checkSelfPermission(
                                context,
                                ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            val geofenceClient =
                                LocationServices.getGeofencingClient(context)

                            // Adding happens inside the removal callback, so the new set replaces
                            // the old one asynchronously, after removal finishes.
                            removeGeofences(
                                context,
                                geofenceClient
                            ) {
                                addGeofencesToClient(
                                    geofenceClient = geofenceClient,
                                    list = geofenceList,
                                    intent = geofencePendingIntent,
                                    context = context
                                )
                            }
                        }
                    }
                }
        }
    }

    /**
     * Location permission is checked in `startInternal`, the only caller.
     */
    @SuppressLint("MissingPermission")
    private fun addGeofencesToClient(
        geofenceClient: GeofencingClient,
        list: List<LocationGeofence>,
        intent: PendingIntent,
        context: Context
    ) {
        val request = buildGeofencingRequest(list)
        geofenceClient.addGeofences(request, intent).addOnFailureListener { e ->
            Timber.d(e.localizedMessage)
            LogUtil.geofence(context, "geofencingClient.addGeofences ${e.localizedMessage}")
        }
        // The ids are saved as soon as the request is sent, whether or not registration later
        // succeeds, because failure is only logged.
        val activeGeofenceIds = list.map { it.requestId }.toSet()
        MassivSharedPreferences(context)
            .put(
                ACTIVE_GEOFENCES_PREFERENCE_KEY,
                activeGeofenceIds
            )
    }

    /**
     * The callback runs after success and after failure alike, so adding proceeds even when
     * removal fails.
     */
    @SuppressLint("MissingPermission")
    private fun removeGeofences(
        context: Context,
        geofenceClient: GeofencingClient,
        onComplete: () -> Unit
    ) {
        val activeGeofences: Set<String> =
            MassivSharedPreferences(context)
                .get(ACTIVE_GEOFENCES_PREFERENCE_KEY, setOf())

        // Nothing was saved from an earlier registration, so it goes straight to adding.
        if (activeGeofences.isEmpty()) {
            onComplete()
        } else {
            val requestIds: List<String> =
                activeGeofences.toList()
            geofenceClient.removeGeofences(
                requestIds
            ).addOnSuccessListener {
                onComplete()
            }.addOnFailureListener { e ->
                Timber.d(
                    "removing active geofences ${e.localizedMessage}"
                )
                LogUtil.geofence(
                    context,
                    "removing active geofences ${e.localizedMessage}"
                )
                onComplete()
            }
        }
    }

    /**
     * The new observable is registered first, and then only it receives the queued geofences.
     */
    override fun addObservable(
        `catch`: (error: Error) -> Unit,
        appNotificationInfo: (appNotificationInfo: AppNotificationInfo) -> Unit
    ): GeofenceEnteredObservable {
        val geofenceEnteredObservable = GeofenceEnteredObservable(`catch`, appNotificationInfo)
        observers.add(geofenceEnteredObservable)

        // Dispatch any geofence events that occurred before an observable was added to capture them.
        if (pendingGeofences.isNotEmpty()) {
            pendingGeofences.forEach { geofence ->
                geofence.appNotificationInfos?.forEach { appNotificationInfo ->
                    try {
                        geofenceEnteredObservable.onGeofenceEnter(appNotificationInfo)
                    } catch (exception: IllegalStateException) {
                        Timber.d("illegalStateException ${exception.localizedMessage}")
                    }
                }
            }
            // The queue is emptied, so later observers do not receive these events again.
            pendingGeofences.clear()
        }

        return geofenceEnteredObservable
    }

    /**
     * Only resets the dispatched ids; observers, the queue and the cached records are kept.
     */
    override fun clear() {
        dispatchedGeofenceEventId.clear()
    }

    override fun handleGeofenceTransitionEnter(context: Context, requestId: String) {
        val geofence = getGeofence(requestId = requestId)
        // The flag is held true while the event is handled, so `startInternal` skips registration
        // during that time.
        isGeofenceServiceInitialized = AtomicBoolean(true)
        var rental: Rental? = null
        // If this throws IllegalStateException, `rental` stays null and the event is judged as
        // having no rental.
        try {
            rental = Lordedex.instance.getRental()
        } catch (exception: IllegalStateException) {
            Timber.d("illegalStateException ${exception.localizedMessage}")
            LogUtil.geofence(context, "onGeofenceTransition illegalStateException ${exception.localizedMessage}")
        }

        // With no rental, only `showPreReservation == true` allows the event to fire.
        if (rental == null) {
            if (geofence != null &&
                !hasDispatchedGeofenceEvent(geofenceId = geofence.id) &&
                geofence.showPreReservation != null && geofence.showPreReservation == true
            ) {
                fireGeofenceObservers(context, geofence)
            }
        } else {
            // `showPreReservation` applies while the rental is neither reserved nor booked, and
            // `showInBooking` applies while it is either. For example, a booked rental with
            // `showInBooking == true` fires through the second clause.
            if (geofence != null &&
                !hasDispatchedGeofenceEvent(geofence.id) &&
                ((geofence.showPreReservation != null && geofence.showPreReservation == true &&
                        (!rental.isReserved && !rental.isBooked)) ||
                        (geofence.showInBooking != null && geofence.showInBooking == true &&
                                (rental.isReserved || rental.isBooked)))
            ) {
                fireGeofenceObservers(context, geofence)
            }
        }
        isGeofenceServiceInitialized = AtomicBoolean(false)
    }

    override fun removeObservable(enteredObservable: GeofenceEnteredObservable) {
        observers.remove(enteredObservable)
    }

    override fun resetGeofenceServiceInitialized() {
        isGeofenceServiceInitialized.set(false)
    }

    /**
     * Fetches the records only while the cache is null, then builds the service lists and
     * registers inside the fetch callback. Later calls reuse the existing lists without rebuilding
     * them.
     */
    override fun startGeofenceServiceListener(
        context: Context, services: Set<Service>, lordedexImpl: LordedexImpl, `catch`: (error: Error) -> Unit
    ) {

        if (geofences == null) {
            lordedexImpl.getGeofences(`catch`) { geofences ->
                val geofenceList = mutableListOf<Geofence>()
                geofenceList.addAll(geofences)
                // The fetched list is copied into a new list before it is cached.
                this.geofences = geofenceList
                addGeofences()
                startInternal(context, services)
            }
        } else {
            startInternal(context, services)
        }
    }
}
