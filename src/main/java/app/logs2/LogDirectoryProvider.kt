/*
 * Maps a folder name to a log directory, and getAppLogDirectory fixes that name to app-logs.
 */
package app.logs2

import java.io.File

interface LogDirectoryProvider {

    fun getLogDirectory(logDirectoryName: String): File

    fun getAppLogDirectory(): File = getLogDirectory("app-logs")
}
