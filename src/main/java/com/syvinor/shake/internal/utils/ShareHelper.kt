/*
 * Opens the system share sheet for a local file, offered as plain text.
 */
package com.syvinor.shake.internal.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.syvinor.shake.R
import java.io.File

object ShareHelper {
    fun shareFile(context: Context, file: File) {
        try {
            // The URI from FileUris is attached both as EXTRA_STREAM and as the intent data, and
            // the read-grant flag lets the chosen app read it.
            val localUri = FileUris.getUriForFile(context, file)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, localUri)
            shareIntent.setDataAndType(localUri, "text/plain")
            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    context.getString(R.string.shake_sdk_activity_history_toolbar_share)
                )
            )
        } catch (exception: ActivityNotFoundException) {
            // do nothing
        }
    }
}
