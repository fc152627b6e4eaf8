/*
 * Shows a long toast with the fetch-failed string for any exception; the exception itself is
 * neither shown nor logged.
 */
package stations.screen

import android.content.Context
import android.widget.Toast
import se.q8.mobileapp.R

class FetchErrorToastHandler(
    val context: Context,
) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        Toast.makeText(
            context,
            R.string.permission_location_error_fetch_failed,
            Toast.LENGTH_LONG
        ).show()
    }
}
