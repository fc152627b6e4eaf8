/*
 * Composable that requests one current location fix from the fused provider while it stays in
 * composition. The task, its listeners and the disposer share one reference; disposal nulls it,
 * muting late results, and cancels the token.
 */
package location3

import android.location.Location
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Ref

@Composable
fun requestLocation(callbacks: LocationCallbacks?) {
    val context = LocalContext.current.applicationContext
    val fusedLocationClient = remember { LocationServices.getFusedLocationProviderClient(context) }
    // Keyed on client and callbacks, so new callbacks dispose the old request and start another.
    DisposableEffect(fusedLocationClient, callbacks) {
        val ref = Ref.ObjectRef<Task<Location>?>()
        val cancellationSrc = CancellationTokenSource()
        try {
            // Null callbacks make no request, leaving the reference null so no listeners are
            // attached.
            if (callbacks != null) {
                ref.element = fusedLocationClient.getCurrentLocation(
                    CurrentLocationRequest.Builder()
                        .setMaxUpdateAgeMillis(60_000L)
                        .setGranularity(0)
                        .setPriority(102)
                        .setDurationMillis(Long.MAX_VALUE)
                        .build(),
                    cancellationSrc.token
                )
            }
        } catch (e: SecurityException) {
            // Missing location permission makes the request throw; it is reported as a failure and
            // no listeners are added.
            callbacks?.onFailure?.invoke(e)
        }
        val current = ref.element
        if (current != null) {
            val success = LocationSuccessHandler(ref, callbacks)
            current.addOnSuccessListener { location -> success(location) }.addOnFailureListener(TaskFailureListener(ref, callbacks))
        }
        TaskRefDisposable(ref, cancellationSrc)
    }
}
