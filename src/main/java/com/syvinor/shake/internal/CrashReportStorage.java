/*
 * Persists a crash report and a video file in the app-private crash directory, and keeps a
 * sendVideo preference. saveReport hands the directory to CrashReportStore, and loadReport reads
 * report.object and then deletes it. Every file operation catches and logs its own exceptions and
 * returns null or false instead of throwing.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import com.syvinor.shake.internal.domain.models.ShakeReport;
import com.syvinor.shake.internal.utils.Prefs2;
import com.syvinor.shake.internal.utils.ShakeLogger;

import java.io.File;

public class CrashReportStorage {

    private final Context context;
    private final CrashReportStore reportStore;

    public CrashReportStorage(Context context, CrashReportStore reportStore) {
        this.context = context;
        this.reportStore = reportStore;
    }

    public void saveReport(ShakeReport shakeReport) {
        try {
            reportStore.writeReport(shakeReport, getCrashDir());
        } catch (Exception e) {
            ShakeLogger.debug("Failed to set crash report.");
        }
    }

    public ShakeReport loadReport() {
        ShakeReport shakeReport = null;

        try {
            shakeReport = reportStore.readReport(getReportFile());

            // Deleting after a successful read means a later call finds nothing. If reading
            // throws, the file is left in place and null is returned.
            deleteReport();
        } catch (Exception e) {
            ShakeLogger.debug("Failed to set crash report.");
        }

        return shakeReport;
    }

    public boolean hasReport() {
        try {
            return getReportFile().exists();
        } catch (Exception e) {
            ShakeLogger.debug("Failed to check crash presence.", e);
        }

        return false;
    }

    public void deleteReport() {
        try {
            File crashFile = getReportFile();
            if (crashFile.exists()) {
                crashFile.delete();
            }
        } catch (Exception e) {
            ShakeLogger.debug("Failed to delete crash file", e);
        }
    }

    public boolean isSendVideoEnabled() {
        // Reads the same sendVideo key that setSendVideo writes through Prefs2.
        return Prefs2.getBoolean(context, "sendVideo");
    }

    public void setSendVideo(boolean value) {
        Prefs2.putBoolean(context, "sendVideo", value);
    }

    public File getCrashDir() {
        File crashDir = null;
        try {
            // Context.getDir creates the private directory if needed. The result is null only if
            // getDir or mkdirs throws.
            crashDir = context.getDir("crash", Context.MODE_PRIVATE);
            crashDir.mkdirs();
        } catch (Exception e) {
            ShakeLogger.debug("Failed to get crash dir.", e);
        }
        return crashDir;
    }

    public File getReportFile() {
        File crashFile = null;
        try {
            // If getCrashDir returned null, java.io.File resolves the name with no parent
            // directory.
            crashFile = new File(getCrashDir(), "report.object");
        } catch (Exception e) {
            ShakeLogger.debug("Failed to get crash file.", e);
        }
        return crashFile;
    }

    public File getVideoFile() {
        File recordingFile = null;
        try {
            // Sits in the same crash directory as the report file.
            recordingFile = new File(getCrashDir(), "video.mp4");
        } catch (Exception e) {
            ShakeLogger.debug("Failed to get recording file.", e);
        }
        return recordingFile;
    }
}
