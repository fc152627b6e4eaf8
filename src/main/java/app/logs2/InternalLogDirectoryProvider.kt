/*
 * Resolves a named log folder inside the app's internal files directory and creates it when it is
 * missing.
 */
package app.logs2

import android.content.Context
import java.io.File

class InternalLogDirectoryProvider(private val context: Context) : LogDirectoryProvider {

    override fun getLogDirectory(logDirectoryName: String): File {
        val result = File(context.filesDir, logDirectoryName)

        if (!result.exists()) {
            // mkdirs also creates any missing parents of nested names.
            result.mkdirs()
        }

        return result
    }
}
