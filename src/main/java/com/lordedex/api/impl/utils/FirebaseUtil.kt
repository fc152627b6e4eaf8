/*
 * Keeps the Firebase path settings, the persisted auth token, and conversions from raw snapshot
 * values into models. initializeFirebase fills the path and timing properties from resources and
 * configuration, and starts the shared FIREBASE_MANAGER once. setFirebaseAuthToken stores the
 * token under one preference key, authenticateFirebase reads it, and clearToken removes it.
 * Initialization, authentication and clearing run under INITIALIZATION_LOCK. Deserializers
 * round-trip a snapshot value through GsonUtil.GSON, then fill nested services and GPS position
 * from the raw map.
 */
package com.lordedex.api.impl.utils

import android.content.Context
import android.text.TextUtils
import com.lordedex.api.R
import com.lordedex.api.impl.events.firebase.FirebaseManager
import com.lordedex.api.impl.events.firebase.FirebaseManagerImpl
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.Service
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.responses.VehicleMarkerType
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.interfaces.models.FirebaseConfiguration
import java.net.URL
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock

/**
 * Helper utility to perform initialization of firebase and also to perform functions holding on to
 * an authentication token for the library user.
 */
object FirebaseUtil {

    /**
     * Uses the configuration held by Lordedex.instance, not the one passed to initializeFirebase.
     * With no configuration or an empty URL, the root comes from a string resource. Otherwise only
     * the URL's path part is kept, and a malformed URL throws MalformedURLException.
     */
    private fun createRootFirebasePath(context: Context): String {
        val config: FirebaseConfiguration? = Lordedex.instance.getFirebaseConfiguration()
        val extractedPath: String?
        if (config == null  || TextUtils.isEmpty(config.firebaseUrl)) {
            extractedPath = context.getString(R.string.root_firebase_path)
        } else {
            // this should throw an exception if the firebase url is not correct.
            extractedPath = URL(config.firebaseUrl).path
        }
        return extractedPath!!
    }

    /**
     * The token getter, setter and remover share this one key, so all three must keep using it.
     */
    private const val FIREBASE_TOKEN_PREFERENCE_KEY = "com.lordedex.api.FirebaseToken"

    /**
     * Path settings start empty and are only assigned in initializeFirebasePaths, so reading them
     * earlier yields empty strings.
     */
    var vehicleFirebasePath = ""
        private set
    var vehicleIdFirebasePath = ""
        private set
    var rootFirebasePath = ""
        private set
    var rentalFirebasePath = ""
        private set
    var systemStatusFirebasePath = ""
        private set
    var customerFirebasePath = ""
        private set
    var ridesFirebasePath = ""
        private set
    var activePickupRequestFirebasePath = ""
        private set
    var vehicleMarkerTypesToVehicleIdsFirebasePath = ""
        private set
    var vehicleMarkerTypesFirebasePath = ""
        private set

    /**
     * These are defaults used until initializeFirebasePaths overwrites both with integer
     * resources.
     */
    var vehicleObservableMaxProgressWaitInMilliseconds: Long = 15000
        private set
    var vehicleObservableMaxCacheAgeInMilliseconds: Long = 100000
        private set
    var serviceRegionFirebasePath = ""
        private set

    /**
     * Used with Kotlin synchronized, which locks this object's monitor. Only blocks synchronized
     * on the same object exclude each other.
     */
    private val INITIALIZATION_LOCK = ReentrantLock()

    internal val FIREBASE_MANAGER: FirebaseManager = FirebaseManagerImpl

    /**
     * Returns null when the value is not a map or has no gpsposition entry. Otherwise it converts
     * that entry alone through getValue.
     */
    private fun getGpsPositionValue(value: Any?): Vehicle.GpsPosition? =
            (value as? Map<*, *>)?.let {
                val positionItem = it["gpsposition"]
                if (positionItem != null) {
                    getValue(positionItem, Vehicle.GpsPosition::class.java)
                } else null
            }


    /**
     * Yields an empty list when the value is not a map or lacks services, and an empty LinkedList
     * when services is not a list. Each list item must be a map or null, or the cast throws
     * ClassCastException.
     */
    private fun getServicesValue(value: Any?): List<Service> =
            (value as? Map<*, *>)?.let {
                val servicesList = it["services"]
                servicesList?.let { services ->
                    val returnList = LinkedList<Service>()
                    (services as? List<*>)?.let { list ->
                        for (item in list) {
                            val service = getValue(item as Map<*, *>?, Service::class.java)
                            returnList.add(service)
                        }
                    }
                    returnList
                }
            } ?: emptyList<Service>()


    private fun <T : Any> getValue(value: Any?, valueType: Class<T>): T {
        val gson = GsonUtil.GSON
        val json = gson.toJson(value)
        return gson.fromJson(json, valueType)
    }

    /**
     * Replaces whatever the Gson round trip put in services and gpsPosition with values read
     * directly from the raw map.
     */
    private fun initVehicleValue(value: Any?, newVehicle: Vehicle) {
        newVehicle.services = getServicesValue(value)
        newVehicle.gpsPosition = getGpsPositionValue(value)
    }

    private fun initializeFirebasePaths(context: Context) {

        // The root comes from configuration or a resource. The other paths are resource suffixes
        // and are not joined to the root here.
        rootFirebasePath = createRootFirebasePath(context)

        vehicleFirebasePath = context.getString(R.string.vehicle_firebase_path_suffix)
        vehicleIdFirebasePath = context.getString(R.string.service_vehicle_ids_firebase_path_suffix)
        rentalFirebasePath = context.getString(R.string.rental_firebase_path_suffix)
        systemStatusFirebasePath = context.getString(R.string.system_status_firebase_path_suffix)
        customerFirebasePath = context.getString(R.string.customer_firebase_path_suffix)
        ridesFirebasePath = context.getString(R.string.rides_firebase_path_suffix)
        vehicleMarkerTypesToVehicleIdsFirebasePath = context.getString(R.string.vehicle_marker_types__to_vehicle_ids_firebase_path_suffix)
        vehicleMarkerTypesFirebasePath = context.getString(R.string.vehicle_marker_types_firebase_path_suffix)
        activePickupRequestFirebasePath = context.getString(R.string.active_pickup_request_firebase_path_suffix)
        serviceRegionFirebasePath = context.getString(R.string.service_region_firebase_path_suffix)

        vehicleObservableMaxProgressWaitInMilliseconds = context.resources.getInteger(R.integer.initial_update_max_progress_wait_in_milliseconds).toLong()
        vehicleObservableMaxCacheAgeInMilliseconds = context.resources.getInteger(R.integer.initial_update_max_cache_age_in_milliseconds).toLong()
    }


    /**
     * Sends the manager the token stored by setFirebaseAuthToken, or getFirebaseToken's default
     * when none is stored.
     */
    fun authenticateFirebase(context: Context) {
        synchronized(INITIALIZATION_LOCK) {
            val firebaseServiceToken = getFirebaseToken(context)
            FIREBASE_MANAGER.authenticate(firebaseServiceToken)

        }
    }

    /**
     * clear the stored firebase session token
     *
     * @param context the context to access the shared prefs
     */
    fun clearFirebaseAuthToken(context: Context) {
        val pref = MassivSharedPreferences(context)
        pref.remove(FIREBASE_TOKEN_PREFERENCE_KEY)
    }

    /**
     * Drops the manager's authentication before deleting the stored token. Both run under the
     * lock, so authenticateFirebase cannot run between the two steps.
     */
    fun clearToken(context: Context) {
        synchronized(INITIALIZATION_LOCK) {
            FIREBASE_MANAGER.removeAuthentication()
            clearFirebaseAuthToken(context)
        }
    }

    /**
     *
     * @param firebaseVehicle value of the firebase snapshot
     * @return the vehicle object
     */
    fun deserializeVehicle(firebaseVehicle: Any): Vehicle {
        val vehicle = getValue(firebaseVehicle, Vehicle::class.java)
        initVehicleValue(firebaseVehicle, vehicle)
        return vehicle
    }

    /**
     *
     * @param firebaseRental value of the firebase snapshot
     * @return the rental object
     */
    fun deserializeRental(firebaseRental: Any): Rental {
        val rental = getValue(firebaseRental, Rental::class.java)
        // The nested vehicle gets the same services and GPS fill-in, but only when Gson produced a
        // vehicle and the raw value is a map with a vehicle entry.
        if (rental.vehicle != null) {
            val valMap = firebaseRental as? Map<*, *>
            valMap?.let {
                val vehicleObj = it["vehicle"]
                vehicleObj?.let { vehObj ->
                    initVehicleValue(vehObj, rental.vehicle!!)
                }
            }
        }
        return rental
    }

    /**
     *
     * @param firebaseVehicleMarker value of the firebase snapshot
     * @return the vehicle marker type
     */
    fun deserializeVehicleMarkerType(firebaseVehicleMarker: Any): VehicleMarkerType {
        val vehicleMarkerType = getValue(firebaseVehicleMarker, VehicleMarkerType::class.java)
        (firebaseVehicleMarker as? Map<*, *>)?.let {
            // When the raw value is a map, the name is read from it and overwrites Gson's value.
            // An absent name gives null, and a non-string name throws ClassCastException.
            vehicleMarkerType.name = it["name"] as String?
        }
        return vehicleMarkerType
    }

    /**
     * retrieve the currently stored auth token for the firebase
     *
     * @param context the context to get the shared prefs
     * @return the firebase token, or an empty string if no token exists
     */
    fun getFirebaseToken(context: Context): String {
        val pref = MassivSharedPreferences(context)
        return pref.getString(FIREBASE_TOKEN_PREFERENCE_KEY, "") as String
    }

    /**
     * initialize the firebase manager system
     * @param context the app context to use for initializing firebase
     */
    fun initializeFirebase(context: Context, firebaseConfiguration: FirebaseConfiguration) {
        // Paths and timings are re-read on every call. The manager is initialized only once, so
        // later calls do not pass a new firebaseConfiguration to it.
        synchronized(INITIALIZATION_LOCK) {
            initializeFirebasePaths(context)
            with(FIREBASE_MANAGER) {
                if (!isInitialized()) {
                    initialize(context, firebaseConfiguration)
                }
            }
        }
    }

    /**
     * set the firebase authentication token to a persistent shared pref
     *
     * @param context       the context to access the shared prefs
     * @param firebaseToken the token to store
     */
    fun setFirebaseAuthToken(context: Context, firebaseToken: String) {
        // Not taken under the lock. The new token reaches the manager only at the next
        // authenticateFirebase.
        MassivSharedPreferences(context).put(FIREBASE_TOKEN_PREFERENCE_KEY, firebaseToken)
    }

}
