/*
 * Opens a UrlSource's URL in another app through the system chooser, leaving out activities whose
 * package name contains "omniapp".
 */
package app.usecase

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import time.toDisplayString

internal class OpenExternalUseCase(
    private val application: Application
) : NavigationUseCase() {
    override suspend fun doInvoke(arg: UrlSource) {
        // A Local source starts the chooser from its own context, and every other source uses the
        // Application context.
        val context = (arg as? UrlSource.Local)?.context ?: application
        val uri = Uri.parse(arg.url.toDisplayString(application.resources))
        val intent = Intent(Intent.ACTION_VIEW).apply { data = uri }
        val omniApp = application.packageManager.queryIntentActivities(intent, 0)
            .filter { "omniapp" in it.activityInfo.packageName }
        val exclude = omniApp.map { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }
        // Global sources get FLAG_ACTIVITY_NEW_TASK because they start from the Application
        // context, which is not an Activity and has no task to join.
        val chooser = Intent.createChooser(intent, null)
            .putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, exclude.toTypedArray())
            .apply { if (arg is UrlSource.Global) flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        context.startActivity(chooser)
    }
}
