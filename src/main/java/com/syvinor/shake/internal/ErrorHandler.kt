/*
 * Hooks into the chained uncaught-exception handler and turns throwables into ShakeReports. init
 * must run before install, so that the previous default handler is captured before the chained one
 * replaces it. onCrash stores a crash report together with the auto video recording setting, but
 * only when ShakeState.isOfflineMode() holds. handleError uploads a non-fatal report at once. Both
 * catch and log their own failures. buildReport fills in the title, stack trace, crash data, a
 * screenshot of the current activity and the touch recorded at the crash.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.util.Log
import com.syvinor.shake.internal.shake.recording.ScreenRecorder
import com.syvinor.shake.internal.utils.ShakeLogger
import com.syvinor.shake.report.ReportType

/**
 * Crash reporting. A crash is written to the crash store (sent or offered to the user at the next
 * start, see CrashReportHandler); an error the app hands in (Shake.handleError) is sent at once.
 */
internal class ErrorHandler(
    private val application: Application,
    private val activityHolder: ActivityHolder,
    private val featureFlagProvider: FeatureFlagProvider,
    private val touchTracker: TouchTracker,
    private val screenshotCapture: ScreenshotCapture,
    private val reportBuilder: ShakeReportBuilder,
    private val reportUploader: ShakeReportUploader,
    private val chainedExceptionHandler: ChainedExceptionHandler,
    private val crashDataFactory: CrashDataFactory,
    private val crashReportStorage: CrashReportStorage,
    private val crashReportHandler: CrashReportHandler,
    private val screenRecorder: ScreenRecorder,
) : CrashListener {

    fun init() {
        chainedExceptionHandler.setDefaultHandler(Thread.getDefaultUncaughtExceptionHandler())
        chainedExceptionHandler.setShakeCrashHandler(this)
    }

    fun install() {
        // From here, uncaught exceptions on threads without a handler of their own go to
        // chainedExceptionHandler, which init gave this object and the former default handler.
        Thread.setDefaultUncaughtExceptionHandler(chainedExceptionHandler)
        application.registerActivityLifecycleCallbacks(crashReportHandler)
    }

    override fun onCrash(thread: Thread, throwable: Throwable) {
        if (!ShakeState.isOfflineMode()) return
        try {
            val report = buildReport(throwable, ReportType.CRASH, "")
            crashReportStorage.setSendVideo(ShakeState.getConfiguration().isAutoVideoRecording)
            crashReportStorage.saveReport(report)
        } catch (e: Exception) {
            ShakeLogger.debug("Failed to save crash report.", e)
        }
    }

    fun handleError(throwable: Throwable, message: String?) {
        try {
            reportUploader.sendReport(buildReport(throwable, ReportType.NON_FATAL, message ?: ""), null)
        } catch (e: Exception) {
            ShakeLogger.debug("Failed to send error report.", e)
        }
    }

    private fun buildReport(throwable: Throwable, type: ReportType, message: String) =
        reportBuilder.withType(type).build().apply {
            // An empty message falls back to the throwable's toString, e.g.
            // "java.lang.IllegalStateException: boom"; handleError first turns a null message into
            // an empty one.
            title = message.ifEmpty { throwable.toString() }
            stackTrace = Log.getStackTraceString(throwable)
            crashData = crashDataFactory.buildCrashData(throwable)
            localScreenshot = screenshotCapture.captureScreenshot(activityHolder.activityRef?.get())
            // Adds the touch recorded at the crash, if there is one; nothing is added when the
            // report has no activityHistory.
            touchTracker.crashTouchEvent()?.let { activityHistory?.addTouchEvent(it) }
        }
}
