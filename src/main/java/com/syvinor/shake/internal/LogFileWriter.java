package com.syvinor.shake.internal;

import com.syvinor.shake.LogLevel;
import com.syvinor.shake.internal.helpers.LogWriter;
import com.syvinor.shake.internal.utils.DateUtils;

import java.io.File;
import java.util.List;

/**
 * Responsible for intermediately storing list of recent logs
 */
public class LogFileWriter {

    /**
     * 512 * 1024 = 524,288 bytes. Only line contents count, measured in the platform default
     * charset.
     */
    public static final long DEFAULT_LOG_FILE_SIZE_CAP_IN_BYTES = 512 * 1024;

    //The file storing the current list of recent logs
    private final File logFile;

    //Intermediate storage for the log file
    private final LogWriter fileStorage;

    public LogFileWriter(File logFile, LogWriter logFileStorage) {
        this.logFile = logFile;
        this.fileStorage = logFileStorage;
    }

    public void append(LogLevel logLevel, String message) {
        try {
            String logLine = DateUtils.formatNow() + " " + logLevel.getLogLetter() + ":" + message;
            // The whole file is read and rewritten on every append.
            List<String> currentLogs = fileStorage.readLines(logFile);

            currentLogs.add(logLine);

            long logFileSizeInBytes = 0;

            for (int i = 0; i < currentLogs.size(); i++) {
                logFileSizeInBytes += currentLogs.get(i).getBytes().length;
            }

            // Drop the oldest lines until the file fits under the cap
            while (logFileSizeInBytes >= DEFAULT_LOG_FILE_SIZE_CAP_IN_BYTES) {
                // A new line of 524,288 bytes or more ends up dropped along with all older lines.
                logFileSizeInBytes -= currentLogs.get(0).getBytes().length;
                currentLogs.remove(0);
            }

            // Clearing before writing replaces the content rather than appending to it.
            fileStorage.clear(logFile);
            fileStorage.write(currentLogs, logFile);
        } catch (Exception e) {
            // Failures are ignored
        }

    }
}
