/*
 * Each call starts an activity from the stored context, sending an intent whose package URI
 * selects this app's details page.
 */
package app.stations.noop

import android.content.Context
import android.content.Intent
import android.net.Uri
import wash.WashViewModel

/** Opens the system details settings page of this app. */
class OpenAppSettingsAction(private val viewModel: WashViewModel, private val context: Context) : () -> Unit {
    override fun invoke() = context.startActivity(
        Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
            // The URI joins the "package" scheme with this app's package name.
            data = Uri.fromParts("package", context.packageName, null)
        }
    )
}
