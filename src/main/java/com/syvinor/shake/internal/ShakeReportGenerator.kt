/*
 * Gathers a screen recording, a screenshot and a report at the same time on the Default dispatcher
 * and bundles them into ShakeInvocationData. Each flag turns its part off, leaving null in that
 * slot. The recording path arrives through a callback that is bridged into a coroutine, and the
 * report comes from the builder configured with the given data and type.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.shake.recording.RecordingCallback
import com.syvinor.shake.internal.shake.recording.ScreenRecorder
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeReportData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class ShakeReportGenerator(
    private val screenProvider: ActivityHolder,
    private val screenshotCapture: ScreenshotCapture,
    private val screenRecordingManager: ScreenRecorder,
    private val shakeReportBuilder: ShakeReportBuilder
) {
    suspend fun buildShakeReport(
        takeScreenshot: Boolean = true,
        recordVideo: Boolean = true,
        includeReport: Boolean = true,
        data: ShakeReportData? = ReportDataHolder.getReportData(),
        type: ReportType? = ReportType.MANUAL
    ): ShakeInvocationData {
        return withContext(Dispatchers.Default) {
            // All three async blocks start before any await, so a slow recording does not hold
            // back the screenshot or the report. The awaits only fix the order in which results
            // are collected.
            val videoDeferred = async { if (recordVideo) recordScreenName() else null }
            val screenshotDeferred =
                async { if (takeScreenshot) currentScreenName() else null }
            val reportDeferred = async { if (includeReport) buildReport(data, type) else null }

            val videoPath = videoDeferred.await()
            val screenshotPath = screenshotDeferred.await()
            val report = reportDeferred.await()

            ShakeInvocationData(report, screenshotPath, videoPath, false)
        }
    }

    /**
     * Suspends until the recorder calls onRecorded; if that callback never comes, buildShakeReport
     * does not return.
     */
    private suspend fun recordScreenName() = suspendCoroutine<String?> { cont ->
        screenRecordingManager.startRecording(object : RecordingCallback {
            override fun onRecorded(path: String?) {
                cont.resume(path)
            }
        })
    }

    private fun currentScreenName(): String? {
        // Passes null when no activity reference is held or the activity has been garbage
        // collected.
        return screenshotCapture.captureScreenshot(screenProvider.activityRef?.get())
    }

    private fun buildReport(data: ShakeReportData?, type: ReportType?): ShakeReport? {
        return shakeReportBuilder
            .withData(data)
            .withType(type)
            .build()
    }
}
