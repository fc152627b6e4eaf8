/*
 * Builds an AES-encrypted zip of the five most recently modified app log files and reports errors
 * to the UI. zipLogs runs on the caller's thread and throws NoLogsException when there is nothing
 * to archive; reportError hands the message and viewModelScope to ShowMessageUseCase.
 */
package logging3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logs2.ExternalLogDirectoryProvider
import app.logs2.InternalLogDirectoryProvider
import app.message.DismissibleMessage
import app.notifications.messages.ShowMessageUseCase
import java.io.File
import java.time.LocalDate
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import time.UiText

class ShareLogsViewModel(
    val logsDirProvider: InternalLogDirectoryProvider,
    val zipDirProvider: ExternalLogDirectoryProvider,
    val scope: ShowMessageUseCase,
) : ViewModel() {

    fun reportError(msg: UiText.Plain) {
        scope.invoke(viewModelScope, DismissibleMessage(msg))
    }

    fun zipLogs(): File {
        // listFiles returns null when the directory is missing or unreadable, which is treated
        // like an empty directory.
        fun getLastNLogs(logsAmount: Int): List<File> = logsDirProvider.getAppLogDirectory()
            .listFiles()
            ?.sortedWith(LastModifiedComparator())
            ?.take(logsAmount)
            ?: emptyList()

        val logs = getLastNLogs(logsAmount = 5)

        if (logs.isEmpty()) throw NoLogsException()

        // ISO yyyy-MM-dd becomes yyyyMMdd, giving one archive name per day.
        val date = LocalDate
            .now()
            .toString()
            .replace("-", "")

        val path = zipDirProvider.getAppLogDirectory()
        val outputFile = File(path, "app-logs-$date.zip")
        // Deleting first rebuilds today's archive, since zip4j would otherwise open the existing
        // file and add to it.
        if (outputFile.exists()) outputFile.delete()

        // The archive is protected with a date-based password
        val password = "com.example.mobileapp:$date"
        val zipParams = ZipParameters().apply {
            isEncryptFiles = true
            encryptionMethod = EncryptionMethod.AES
        }

        ZipFile(outputFile, password.toCharArray()).apply {
            try {
                addFiles(logs, zipParams)
            } finally {
                close()
            }
        }
        return outputFile
    }
}
