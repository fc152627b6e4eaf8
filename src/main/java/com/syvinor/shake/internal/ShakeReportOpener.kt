/*
 * Opens ShakeActivity on a given screen after clearing or filling the shared ShakeInvocationData
 * that holds the attachments. Each open method first runs authentication and then stops if the
 * feature flag is off. Otherwise it dismisses the current invocation, which notifies the listener
 * and stops touch tracking, sets the invocation data, and starts the activity. openMainScreen
 * clears the attachments and uses screen 0. The other two methods use screen 1, and
 * openNewTicketScreen builds the report on a main-thread scope before opening.
 */
package com.syvinor.shake.internal

import android.content.Intent
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.shake.recording.ScreenRecorder
import com.syvinor.shake.ui.ShakeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShakeReportOpener(
    private val screenProvider: ActivityHolder,
    private val featureFlagProvider: FeatureFlagProvider,
    private val touchTracker: TouchTracker,
    private val screenRecordingManager: ScreenRecorder,
    private val invocationData: ShakeInvocationData,
    private val reportBuilder: ShakeReportGenerator,
    private val authenticateUseCase: AuthenticateUseCase
) {

    private val scope = CoroutineScope(Dispatchers.Main)
    var listener: InvokeManager? = null

    fun openMainScreen() {
        // Authentication runs even when the feature flag then stops the method.
        authenticateUseCase.execute(null)

        if (!featureFlagProvider.isEnabled()) {
            return
        }

        dismiss()
        stopScreenRecording()

        // Cleared so the main screen does not pick up attachment paths or a report left over from
        // an earlier open.
        invocationData.videoPath = null
        invocationData.screenshotPath = null
        invocationData.shakeReport = null

        startShakeActivity(0)
    }

    fun openReportWithAttachments(screenshot: String, video: String, report: ShakeReport) {
        authenticateUseCase.execute(null)

        if (!featureFlagProvider.isEnabled()) {
            return
        }

        dismiss()
        stopScreenRecording()

        invocationData.videoPath = video
        invocationData.screenshotPath = screenshot
        invocationData.shakeReport = report

        startShakeActivity(1)
    }

    fun openNewTicketScreen(withScreenshot: Boolean, withVideo: Boolean, withLogs: Boolean) {
        authenticateUseCase.execute(null)

        if (!featureFlagProvider.isEnabled()) {
            return
        }

        dismiss()

        // The report is built in a coroutine, so the method returns before the activity opens.
        // Unlike the other two paths, this one does not stop the screen recording.
        scope.launch {
            val ticketInfo = reportBuilder.buildShakeReport(withScreenshot, withVideo, withLogs)
            invocationData.videoPath = ticketInfo.videoPath
            invocationData.screenshotPath = ticketInfo.screenshotPath
            invocationData.shakeReport = ticketInfo.shakeReport

            startShakeActivity(1)
        }
    }

    fun dismiss() {
        ShakeState.setRegistered(true)
        listener?.onDismiss()
        touchTracker.stopTracking()
    }

    fun stopScreenRecording() {
        screenRecordingManager.stop(null)
    }


    private fun startShakeActivity(shakeScreen: Int, ticketId: String = "") {
        // If the holder has no activity reference, or the reference yields null, nothing is
        // started and no error is raised.
        screenProvider.activityRef?.get()?.let { activity ->
            val intent = Intent(activity, ShakeActivity::class.java).apply {
                putExtra("shakeScreen", shakeScreen)
                // ticketId stays empty here, because no caller in this class passes one.
                putExtra("ticketId", ticketId)
            }

            activity.startActivity(intent)
        }
    }
}
