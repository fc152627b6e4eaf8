/*
 * Opens an external map app showing a labelled pin at the requested coordinates, and shows a long
 * toast if no installed app can handle the request.
 */
package navigation5

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NavigateToLocationUseCaseImpl(
    private val context: Context,
) : LocationUseCase() {
    override suspend fun doInvoke(request: NavigationRequest) {
        val latitude = request.location.latitude
        val longitude = request.location.longitude
        val label = Uri.encode(request.label)
        // For latitude 59.3, longitude 18.0 and label "A B", this gives
        // geo:59.3,18.0?q=59.3,18.0(A%20B).
        val geoUri = "geo:$latitude,$longitude?q=$latitude,$longitude($label)"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
        // Android requires this flag when an activity is started from a context that is not an
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Switches to the main thread to show the toast; only ActivityNotFoundException is
            // caught, so any other exception propagates.
            withContext(Dispatchers.Main) {
                Timber.d("No suitable activity found!")
                val toast = Toast.makeText(
                    context,
                    "Please install Google Maps first!",
                    Toast.LENGTH_LONG
                )
                toast.show()
            }
        }
    }
}
