/*
 * Acts on a stored crash report when an activity that passes ActivityUtils.isOtherActivity starts.
 * If video sending is on, it merges the screen recording into the crash video file and remembers
 * that path while the file exists. It then shows a bottom-sheet dialog, or sends the report
 * directly when the dialog feature is off. In the dialog, the button opens the report for editing
 * with its screenshot and video as attachments, and dismissing the dialog sends it. Opening or
 * sending a loaded report clears the remembered video path and the dialog reference, and any
 * exception here is logged and dropped.
 */
package com.syvinor.shake.internal

import android.app.Activity
import com.syvinor.shake.R
import com.syvinor.shake.internal.helpers.BaseActivityCallbacks
import com.syvinor.shake.internal.shake.recording.ScreenRecordingMerger
import com.syvinor.shake.internal.utils.ActivityUtils
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.utils.ShakeLogger

internal class CrashReportHandler(
    private val crashProvider: CrashReportStorage,
    private val screenRecordingMerger: ScreenRecordingMerger,
    private val featureFlagProvider: FeatureFlagProvider,
    private val invocationLifecycleObserver: ShakePromptController,
    private val shakeReportOpener: ShakeReportOpener,
    private val shakeReportSender: ReportFiller,
) : BaseActivityCallbacks() {

    private var crashDialog: BottomSheetMessageDialog? = null

    private var localVideoPath: String? = null

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)

        try {
            if (!ActivityUtils.isOtherActivity(activity)) return

            if (!crashProvider.hasReport()) return

            // localVideoPath also acts as a guard: once it is set, later activity starts skip the
            // merge until a report is opened or sent.
            if (crashProvider.isSendVideoEnabled() && localVideoPath == null) {
                val path = crashProvider.getVideoFile().absolutePath
                screenRecordingMerger.merge(path)

                if (FileUtils.fileExists(path)) {
                    localVideoPath = path
                }
            }

            if (featureFlagProvider.isCrashReportDialogEnabled()) {
                showCrashDialog(activity)
            } else {
                sendCrashReport()
            }
        } catch (e: Exception) {
            ShakeLogger.debug("Failed to handle saved crash.")
        }
    }


    private fun showCrashDialog(activity: Activity) {
        // Closes any earlier crash dialog before a new one replaces it.
        crashDialog?.dismissDialog()

        crashDialog = BottomSheetMessageDialog(
            title = activity.getString(R.string.shake_sdk_dialog_crash_title),
            message = activity.getString(R.string.shake_sdk_dialog_crash_message),
            buttonText = activity.getString(R.string.shake_sdk_dialog_crash_button),
            onButtonClick = {
                openCrashReport()
                invocationLifecycleObserver.onActivityResumed(activity)
            },
            onDismiss = {
                sendCrashReport()
                invocationLifecycleObserver.onActivityResumed(activity)
            },
            iconResId = R.drawable.shake_sdk_ic_crash_detected,
            showLogo = true,
        ).also {
            it.build(activity)
            it.show()
        }
    }

    private fun openCrashReport() {
        val report = crashProvider.loadReport()

        if (report != null) {
            val localScreenshot = report.localScreenshot
            // The screenshot path is saved before both local fields are blanked. The paths then
            // travel only as attachment arguments, and the video passed is the merged one, not the
            // report's own.
            report.localVideo = ""
            report.localScreenshot = ""
            shakeReportOpener
                .openReportWithAttachments(localScreenshot ?: "", localVideoPath ?: "", report)
            localVideoPath = null
            crashDialog = null
        }
    }

    private fun sendCrashReport() {
        val report = crashProvider.loadReport()

        if (report != null) {
            // Sends the merged video path, which is null when no merged file was found.
            report.localVideo = localVideoPath
            shakeReportSender.fillReport(report)
            localVideoPath = null
            crashDialog = null
        }
    }

    fun isDialogShowing(): Boolean {
        // Stays true from showing until a loaded report is opened or sent, whether or not the
        // sheet is still visible.
        return crashDialog != null
    }
}
