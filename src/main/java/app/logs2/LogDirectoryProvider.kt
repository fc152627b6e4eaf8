package app.logs2

import java.io.File

interface LogDirectoryProvider {

    fun getLogDirectory(logDirectoryName: String): File

    object LogDirectoryProviderDefaults {

        /**
         * Fixed name, so every provider resolves app logs to one subfolder.
         */
        fun getAppLogDirectory(provider: LogDirectoryProvider): File =
            provider.getLogDirectory("app-logs")
    }
}
