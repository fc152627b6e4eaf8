/*
 * Resolves a named log folder under the app's primary external files directory and creates it when
 * it is missing.
 */
package app.logs2

import android.content.Context
import androidx.core.content.ContextCompat
import java.io.File

class ExternalLogDirectoryProvider(private val context: Context) : LogDirectoryProvider {

    override fun getLogDirectory(logDirectoryName: String): File {
        // Index 0 is the primary entry returned by getExternalFilesDirs.
        val result = File(
            ContextCompat.getExternalFilesDirs(context, null)[0],
            logDirectoryName
        )

        if (!result.exists()) {
            result.mkdirs()
        }

        return result
    }
}
