/*
 * Zips recent logs through the view model and offers the archive to a share chooser as a content
 * URI. A zipping failure, or no app able to take the share, becomes a user message through
 * reportError instead of a thrown exception.
 */
package logging3

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import time.UiText
import timber.log.Timber

fun shareLogs(
    viewModel: ShareLogsViewModel,
    context: Context,
) {

    // runCatching catches every exception from zipLogs; only ones other than NoLogsException also
    // go to Timber, and a null result ends the function.
    val zipFile = viewModel.runCatching(ShareLogsViewModel::zipLogs)
        .onFailure {
            val message = when (it) {
                is NoLogsException -> UiText.Plain("No logs available!")
                else -> {
                    Timber.e(it, "Failed to share app logs!")
                    UiText.Plain("Failed to share logs! Exception is: ${it.message}")
                }
            }

            viewModel.reportError(message)
        }
        .getOrNull() ?: return

    val fileUri = FileProvider.getUriForFile(
        context, context.packageName + ".fileprovider", zipFile,
    )

    val intent = Intent().apply {
        action = Intent.ACTION_SEND

        putExtra(Intent.EXTRA_SUBJECT, "App Logs v. 6.4.877")
        putExtra(Intent.EXTRA_STREAM, fileUri)

        // Setting clipData as well as EXTRA_STREAM lets the read-permission flag cover the URI for
        // the receiving app.
        clipData = ClipData.newRawUri("", fileUri)

        type = "application/zip"
        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    }

    val chooserIntent = Intent.createChooser(intent, null)

    try {
        context.startActivity(chooserIntent)
    } catch (e: ActivityNotFoundException) {
        Timber.e(e, "No suitable activity to share logs!")
        viewModel.reportError(UiText.Plain("Please install an e-mail client first!"))
    }
}
