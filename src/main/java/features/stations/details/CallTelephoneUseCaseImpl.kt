/*
 * Opens the device dialer pre-filled with a given number by sending an ACTION_DIAL intent through
 * the injected context. When no installed app can handle the intent, it logs the failure and shows
 * a toast instead.
 */
package features.stations.details

import timber.log.Timber

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CallTelephoneUseCaseImpl(
    private val context: Context,
) : CallTelephoneUseCase() {
    override suspend fun doInvoke(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity. The
        // assignment replaces any other flags on the intent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A Toast needs a thread with a Looper, so the message is shown on Main rather than on
            // whatever dispatcher runs doInvoke.
            withContext(Dispatchers.Main) {
                // This can occur if no apps are available to handle the ACTION_DIAL intent.
                Timber.d("Failed to start activity for ACTION_DIAL intent.")

                Toast.makeText(context, "No suitable application found!", Toast.LENGTH_LONG).show()
            }
        }
    }
}
