/*
 * Tracks location permission state and fetches the device's current position through the fused
 * location client, exposing both as state flows. Construction reads stored preferences to seed the
 * denial flag and to decide whether the prompt flow starts true. After that, permission checks,
 * setCallback and setTracking update the permission and prompt flows. getCurrentLocation first
 * asks whether location is available and throws NoLocationServiceError if not, then requests a
 * single fix. The stored denial flag is read by isGpsEnabled, and checkPermissionStatus clears it
 * from every store once a permission is granted.
 */
package location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.di8.ContextProvider
import org.koin.core.Koin
import app.error.NoLocationServiceError
import app.stations.map.toLatLng
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import location2.LocationProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import nav.destination.Route
import location.LocationPermission
import prefs.LocationPrefs
import splash.StartScreenResolver
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class LocationRepositoryImpl(
    context: Context,
    startScreenResolver: StartScreenResolver
) : LocationProvider, ContextProvider {

    override fun getKoin(): Koin = ContextProvider.ContextAccess.getStarted()

    private val neverShowState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun locationFlow(): StateFlow<Boolean> = neverShowState.asStateFlow()

    private val userDeniedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val userDeniedFlow: StateFlow<Boolean> = userDeniedState.asStateFlow()

    /**
     * Property initializers run in declaration order before the init block, so this call sees
     * userDeniedState still false and never clears stored prefs here.
     */
    private val permissionState: MutableStateFlow<LocationPermission> =
        MutableStateFlow(checkPermissionStatus(context))

    override fun statusFlow(): StateFlow<LocationPermission> = permissionState.asStateFlow()

    /**
     * Created on first use, so constructing the repository does not touch the location client.
     */
    private val locationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    override suspend fun getCurrentLocation(): LatLng? {
        // Fail early when location services are not available on the device.
        val locationAvailable = suspendCancellableCoroutine<Boolean> { cont ->
            val cancellationSrc = CancellationTokenSource()
            try {
                val task = locationClient.locationAvailability
                // A null availability counts as unavailable, so the caller gets
                // NoLocationServiceError rather than an exception.
                task.addOnSuccessListener { locationAvailability ->
                    cont.resume(locationAvailability != null && locationAvailability.isLocationAvailable)
                }.addOnFailureListener { exception ->
                    cont.resumeWithException(exception)
                }
            } catch (e: SecurityException) {
                // A SecurityException thrown synchronously, such as when permission is missing,
                // reaches the caller; returning skips registering the cancellation handler.
                cont.resumeWithException(e)
                return@suspendCancellableCoroutine
            }
            cont.invokeOnCancellation { cancellationSrc.cancel() }
        }
        if (!locationAvailable) {
            throw NoLocationServiceError()
        }
        return suspendCancellableCoroutine<LatLng?> { cont ->
            val cancellationSrc = CancellationTokenSource()
            // Accepts a cached fix up to one minute old (60 * 1000 ms) and sets no finite
            // duration, so the wait ends on a result, a failure or coroutine cancellation, which
            // cancels the token.
            val request: CurrentLocationRequest = CurrentLocationRequest.Builder()
                .setDurationMillis(Long.MAX_VALUE)
                .setMaxUpdateAgeMillis(60 * 1000L)
                .setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                .build()
            try {
                locationClient.getCurrentLocation(request, cancellationSrc.token).addOnSuccessListener { location ->
                    cont.resume(location?.let {
                        it.toLatLng()
                    })
                }.addOnFailureListener { exception ->
                    cont.resumeWithException(exception)
                }
            } catch (e: SecurityException) {
                cont.resumeWithException(e)
                return@suspendCancellableCoroutine
            }
            cont.invokeOnCancellation { cancellationSrc.cancel() }
        }
    }

    /**
     * Returns the stored denial flag loaded in init, not a system setting; checkPermissionStatus
     * decides whether to clear stores based on it.
     */
    override val isGpsEnabled: Boolean
        get() = userDeniedState.value

    init {
        userDeniedState.update {
            LocationPrefs.get(USER_DENIED_PERMISSION)
        }
        // The prompt flow becomes true only when NEVER_SHOW is unset, no denial is stored, the
        // start screen is not Route.Migration2 and permission is not granted; for example, fresh
        // prefs with DENIED permission on a normal start give true.
        if (!LocationPrefs.get(NEVER_SHOW)) {
            if (!isGpsEnabled) {
                val startScreen = startScreenResolver.resolve()
                if (startScreen != Route.Migration2) {
                    neverShowState.update { !permissionState.value.isGranted }
                }
            }
        }
    }

    override fun refreshPermissionState(context: Context) {
        val newStatus = checkPermissionStatus(context)
        // Logs only on a real change, but always stores the new status.
        permissionState.update { oldStatus ->
            if (oldStatus != newStatus) {
                Timber.d(
                    "[refreshPermissionState]: Will update permission status from %s to %s.",
                    oldStatus,
                    newStatus
                )
            }
            newStatus
        }
        // A granted status clears the prompt flow and persists NEVER_SHOW through setTracking.
        if (newStatus.isGranted) {
            setTracking(locationEnabled = true)
        }
    }

    fun checkPermissionStatus(context: Context): LocationPermission {
        val precise = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val approximate = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val gpsEnabled = isGpsEnabled
        // Runs only when a denial is stored and at least one permission is now granted, removing
        // the key from the preference cache, the shared preferences and the runtime cache so no
        // store keeps the old value.
        if (gpsEnabled && (precise || approximate)) {
            // Clear the stored denial everywhere it is kept.
            val storage = LocationPrefs.storage
            storage.cache.remove(USER_DENIED_PERMISSION)
            val editor = storage.preferences.edit()
            editor.remove(USER_DENIED_PERMISSION)
            editor.apply()
            LocationPrefs.runtimeCache.remove(USER_DENIED_PERMISSION)
            userDeniedState.update { false }
        }
        // Fine access wins, so having both permissions gives PRECISE.
        return when {
            precise -> LocationPermission.PRECISE
            approximate -> LocationPermission.APPROXIMATE
            else -> LocationPermission.DENIED
        }
    }

    /**
     * Stores the given status as is, without querying the system.
     */
    override fun setCallback(status: LocationPermission) {
        permissionState.update { status }
        if (status.isGranted) {
            setTracking(locationEnabled = true)
        }
    }

    /**
     * Always clears the prompt flow; with true it also sets NEVER_SHOW, so later constructions
     * skip the prompt logic in init.
     */
    override fun setTracking(locationEnabled: Boolean) {
        neverShowState.update { false }
        if (locationEnabled) {
            LocationPrefs.set(NEVER_SHOW)
        }
    }

    override fun stopTracking(context: Context) {
        // Opens this app's system details settings page, where the user can change its
        // permissions.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)
        )
        context.startActivity(intent)
    }

    /**
     * Keys used with LocationPrefs for the persisted prompt and denial flags.
     */
    private companion object {
        const val NEVER_SHOW = "LocationRepositoryImpl.NEVER_SHOW"

        const val USER_DENIED_PERMISSION = "LocationRepositoryImpl.USER_DENIED_PERMISSION"
    }
}
